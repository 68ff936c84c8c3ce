/*
 * Adds eleven string fields for a fund account and its card to CommonResult; isCard, cardDesc and
 * loseDesc share names with AtyInsureQueryBean but belong to a separate type.
 */
package com.zentaria.iportal.bean;

public class AtyReservedFundsQueryBean extends CommonResult {

    /**
     * bankCardNo and fundNo are text, so leading zeros survive; "0012" parsed as a number would
     * become 12.
     */
    private String bankCardNo;
    private String cardBank;
    private String cardDesc;
    private String fundNo;
    private String fundPersonal;
    /**
     * fundStart and fundStatus stay unparsed, so a date or state test needs parsing or equals on
     * the text.
     */
    private String fundStart;
    private String fundStatus;
    private String isCard;
    private String loseDesc;
    /**
     * personalRemark and fCardRemark are separate free-text fields held exactly as given.
     */
    private String personalRemark;
    private String fCardRemark;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getCardBank() {
        return cardBank;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getFundNo() {
        return fundNo;
    }

    public void setFundNo(String fundNo) {
        this.fundNo = fundNo;
    }

    public String getFundPersonal() {
        return fundPersonal;
    }

    public void setFundPersonal(String fundPersonal) {
        this.fundPersonal = fundPersonal;
    }

    public String getFundStart() {
        return fundStart;
    }

    public void setFundStart(String fundStart) {
        this.fundStart = fundStart;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(String fundStatus) {
        this.fundStatus = fundStatus;
    }

    public String getIsCard() {
        return isCard;
    }

    public void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public String getLoseDesc() {
        return loseDesc;
    }

    public void setLoseDesc(String loseDesc) {
        this.loseDesc = loseDesc;
    }

    public String getPersonalRemark() {
        return personalRemark;
    }

    public void setPersonalRemark(String personalRemark) {
        this.personalRemark = personalRemark;
    }

    /**
     * The lower-case f after get keeps the JavaBeans property name fCardRemark; getFCardRemark
     * would instead report FCardRemark, since introspection leaves two leading capitals as they
     * are.
     */
    public String getfCardRemark() {
        return fCardRemark;
    }

    public void setfCardRemark(String fCardRemark) {
        this.fCardRemark = fCardRemark;
    }
}
