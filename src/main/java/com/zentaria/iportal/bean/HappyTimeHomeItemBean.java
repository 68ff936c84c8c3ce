/*
 * Holds one user's entry as nine strings, read and written through plain getters and setters, with
 * no derived values.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Serializable, so a whole entry can be stored or passed with Java serialization; every field is a
 * String, which serializes directly.
 */
public class HappyTimeHomeItemBean implements Serializable {
    /**
     * Scores, counts, rates and the level are all Strings, so sorting or arithmetic needs parsing
     * first, and a value never set comes back as null. For example, an allScore of "85" sorts
     * after "120" when the two are compared as text.
     */
    private String userNo, userName, headPicUrl, deptDesc, allScore, rightTopicQty, rightRate, userLevel, winRate;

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

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getDeptDesc() {
        return deptDesc;
    }

    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public String getRightTopicQty() {
        return rightTopicQty;
    }

    public void setRightTopicQty(String rightTopicQty) {
        this.rightTopicQty = rightTopicQty;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }
}
