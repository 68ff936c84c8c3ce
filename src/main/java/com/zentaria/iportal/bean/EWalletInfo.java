/*
 * Holds eleven String fields, each set from the reply and read back one by one; no field depends
 * on another and nothing is checked, so a missing value comes back as null.
 */
package com.zentaria.iportal.bean;

/**
 * The e-wallet's base data for the opening of an account (GetBankEmpInfo2Result/EmpBaseInfo): the
 * employee, the bank keyboard and the signed strings the bank pages need, and the two agreement
 * URLs. IsOK and Msg come from {@link CommonResult}.
 */
public class EWalletInfo extends CommonResult {
    private static final long serialVersionUID = 1L;

    private String empNo;
    private String empName;
    private String empIDCard;
    /**
     * empTel and empIDCard are held in full as plain text; no masking is applied in this class.
     */
    private String empTel;
    /**
     * jsonStr and jsonConfrimStr are kept exactly as received; any change to even one character
     * would alter the text they carry.
     */
    private String jsonStr;
    private String jsonConfrimStr;
    private String keyboard;
    /**
     * randJnlNo and random are neither generated nor checked here, so they must be passed on as
     * received, together with the other fields of the same reply.
     */
    private String randJnlNo;
    private String random;
    /**
     * url1 and url2 are stored as plain Strings and never parsed, so a malformed address only
     * shows up where it is opened.
     */
    private String url1;
    private String url2;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpIDCard() {
        return empIDCard;
    }

    public void setEmpIDCard(String empIDCard) {
        this.empIDCard = empIDCard;
    }

    public String getEmpTel() {
        return empTel;
    }

    public void setEmpTel(String empTel) {
        this.empTel = empTel;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonConfrimStr() {
        return jsonConfrimStr;
    }

    public void setJsonConfrimStr(String jsonConfrimStr) {
        this.jsonConfrimStr = jsonConfrimStr;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getRandJnlNo() {
        return randJnlNo;
    }

    public void setRandJnlNo(String randJnlNo) {
        this.randJnlNo = randJnlNo;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }
}
