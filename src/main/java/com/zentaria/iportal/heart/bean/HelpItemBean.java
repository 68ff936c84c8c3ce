/*
 * Holds one row of the help-list reply as plain mutable properties. HelpBean holds a list of these
 * rows, and each row holds its own list of HelpItemDetailBean entries, so the reply forms a
 * three-level tree. Getters return the stored field and setters overwrite it, with no checks,
 * copies or derived values, so any field is null until it is set.
 */
package com.zentaria.iportal.heart.bean;

import java.util.List;

/**
 * One matched colleague of the help list, with the points and bonus of the help, its time, the
 * comment and the detail entries shown as a grid.
 */
public class HelpItemBean {
    /**
     * id is a separate field from userNo, and nothing here ties the two together.
     */
    private String id;
    private String userNo;
    private String userName;
    private String userSex;
    private String userTel;
    private String userNative;
    private String deptName;
    private String userPhoto;
    private String commentDesc;
    /**
     * points, bonus and helpTime are kept as text, so a caller must parse them before doing
     * arithmetic or date work, and a blank or non-numeric value passes through unchanged.
     */
    private String points;
    private String bonus;
    private String helpTime;
    private List<HelpItemDetailBean> list;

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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getHelpTime() {
        return helpTime;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    /**
     * Returns the stored list reference itself, so edits made through it change this row.
     */
    public List<HelpItemDetailBean> getList() {
        return list;
    }

    public void setList(List<HelpItemDetailBean> list) {
        this.list = list;
    }
}
