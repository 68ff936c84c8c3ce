/*
 * Holds five string fields on top of whatever CommonResult carries. Each has a plain getter and
 * setter with no checks, so a field stays null until its setter runs.
 */
package com.zentaria.iportal.bean;

public class PerfectAccountInfo extends CommonResult {

    /**
     * telephone and the other values are kept exactly as given; this class checks no format,
     * length or empty value.
     */
    private String roleID;
    private String telephone;
    private String uid;
    private String userNO;
    private String userName;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
