/*
 * Extends CommonResult with login user data: roleID, userNO, userName, userTelNum, needFace, uid,
 * idCard and logId, all strings returned as set. The four constants hold result key names for
 * login and password replies. SET_NEW_PWD_RESULT and UPDATE_PSW_STATUS_RESULT have the same values
 * as the constants of the same names in CommonResult.TAG.
 */
package com.zentaria.iportal.bean;

public class CheckLoginResult extends CommonResult {
    public static final String ACCOUNT_LOGIN_RESULT = "AccountLoginResult";
    public static final String CHECK_KOULING_NEWRESULT = "CheckKouLingNewResult";
    public static final String SET_NEW_PWD_RESULT = "SetNewPWDResult";
    public static final String UPDATE_PSW_STATUS_RESULT = "UpdatePSWStatusResult";
    /**
     * An explicit serialVersionUID, so Java serialization uses this fixed value instead of
     * computing one from the class's shape.
     */
    private static final long serialVersionUID = 1L;
    private String roleID;
    private String userNO;
    private String userName;
    private String userTelNum;
    private String needFace;
    private String uid;
    private String idCard;
    private String logId;


    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getUserNO() {
        return userNO;
    }

    public void setUserNO(String userNO) {
        this.userNO = userNO;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTelNum() {
        return userTelNum;
    }

    public void setUserTelNum(String userTelNum) {
        this.userTelNum = userTelNum;
    }

    public String getNeedFace() {
        return needFace;
    }

    public void setNeedFace(String needFace) {
        this.needFace = needFace;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    @Override
    public String toString() {
        // Includes only roleID, userNO, userName and userTelNum. The other fields here, and all
        // fields inherited from CommonResult, are left out of the text.
        return "CheckLoginResult [roleID=" + roleID + ", userNO=" + userNO
                + ", userName=" + userName + ", userTelNum=" + userTelNum + "]";
    }

}
