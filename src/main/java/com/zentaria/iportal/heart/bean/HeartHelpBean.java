package com.zentaria.iportal.heart.bean;

import java.io.Serializable;

/**
 * A matched colleague of the heart-link help list. It travels as the "HELP" extra, so it is
 * Serializable; userNo is the employee number the photo URL is built from.
 */
public class HeartHelpBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String userNo;
    private String userName;
    private String userSex;
    private String userTel;
    private String userNative;
    private String deptName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserNative() {
        return userNative;
    }

    public void setUserNative(String userNative) {
        this.userNative = userNative;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
