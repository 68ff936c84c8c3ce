/*
 * Adds a role, a user name and a user number to whatever CommonResult carries, each as a plain
 * string.
 */
package com.zentaria.iportal.bean;

public class QrcodeScanResult extends CommonResult {

    private String role;
    private String userName;
    /**
     * userNo has a lower-case o here, so its bean property differs from userNO in
     * PerfectAccountInfo.
     */
    private String userNo;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
