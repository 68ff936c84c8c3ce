/*
 * Carries a flat set of string fields and three lists of selectable options, on top of whatever
 * CommonResult carries. The lists hold PerfectCompanyBean, PerfectCredentialsBean and
 * PerfectUserTypeBean entries, and each entry has its own isSelect string. The flat fields name a
 * single company, card type and user type by id and name. Every accessor reads or stores its field
 * directly, so nothing here checks or converts a value.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class PerfectBean extends CommonResult {

    /**
     * cardTypeID and cardTypeName have the same typeID/typeName shape as PerfectCredentialsBean,
     * but no code here ties them to an entry of credentialsList, so whoever fills the bean must
     * keep them in step.
     */
    private String cardTypeID;
    private String cardTypeName;
    /**
     * As with the card type, companyID and companyName are set apart from companyList and from the
     * isSelect flags inside it.
     */
    private String companyID;
    private List<PerfectCompanyBean> companyList;
    private String companyName;
    private List<PerfectCredentialsBean> credentialsList;
    private String headPhoto;
    /**
     * needCardNO and needCompany are strings, not booleans, and each PerfectUserTypeBean carries
     * them too; this class neither derives them from userTypeList nor compares them with it.
     */
    private String needCardNO;
    private String needCompany;
    private String scanTime;
    private String telNO;
    /**
     * typeID and typeName match the fields of PerfectUserTypeBean by name only, so choosing
     * another user type means setting these and the isSelect flags in the list separately.
     */
    private String typeID;
    /**
     * typeModifyFlag is a string like every other flag here, so a caller must compare its text
     * rather than test a boolean.
     */
    private String typeModifyFlag;
    private String typeName;
    /**
     * userBirth and scanTime stay raw strings; no date parsing or format check happens in this
     * class.
     */
    private String userBirth;
    private String userBlog;
    private String userCardNO;
    private String userMail;
    private String userName;
    private String userQQ;
    private String userSex;
    private List<PerfectUserTypeBean> userTypeList;
    private String userWechat;

    public String getCardTypeID() {
        return cardTypeID;
    }

    public void setCardTypeID(String cardTypeID) {
        this.cardTypeID = cardTypeID;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    /**
     * Returns the stored list itself, as getCredentialsList and getUserTypeList also do, so a
     * change made through it shows up in this bean; it is null until the setter runs.
     */
    public List<PerfectCompanyBean> getCompanyList() {
        return companyList;
    }

    /**
     * Keeps the given reference without copying, so the caller and this bean share one list
     * afterwards; null is accepted.
     */
    public void setCompanyList(List<PerfectCompanyBean> companyList) {
        this.companyList = companyList;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<PerfectCredentialsBean> getCredentialsList() {
        return credentialsList;
    }

    public void setCredentialsList(List<PerfectCredentialsBean> credentialsList) {
        this.credentialsList = credentialsList;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getNeedCardNO() {
        return needCardNO;
    }

    public void setNeedCardNO(String needCardNO) {
        this.needCardNO = needCardNO;
    }

    public String getNeedCompany() {
        return needCompany;
    }

    public void setNeedCompany(String needCompany) {
        this.needCompany = needCompany;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getTelNO() {
        return telNO;
    }

    public void setTelNO(String telNO) {
        this.telNO = telNO;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeModifyFlag() {
        return typeModifyFlag;
    }

    public void setTypeModifyFlag(String typeModifyFlag) {
        this.typeModifyFlag = typeModifyFlag;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public String getUserBlog() {
        return userBlog;
    }

    public void setUserBlog(String userBlog) {
        this.userBlog = userBlog;
    }

    public String getUserCardNO() {
        return userCardNO;
    }

    public void setUserCardNO(String userCardNO) {
        this.userCardNO = userCardNO;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserQQ() {
        return userQQ;
    }

    public void setUserQQ(String userQQ) {
        this.userQQ = userQQ;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public List<PerfectUserTypeBean> getUserTypeList() {
        return userTypeList;
    }

    public void setUserTypeList(List<PerfectUserTypeBean> userTypeList) {
        this.userTypeList = userTypeList;
    }

    public String getUserWechat() {
        return userWechat;
    }

    public void setUserWechat(String userWechat) {
        this.userWechat = userWechat;
    }
}
