/*
 * A quiz player's profile and totals: name, number, department, head picture URL, level, total
 * score, count of right answers, right rate and win rate, plus the CommonResult fields.
 */
package com.zentaria.iportal.bean;

public class HappyTimeUserInfo extends CommonResult {

    /**
     * allRightNum and allScore are totals held as strings; both stay null until set.
     */
    private String allRightNum;
    private String allScore;
    private String dept;
    private String headUrl;
    private String level;
    /**
     * Rates and counts are kept as text, so comparing two of them as strings can mislead, e.g. "9"
     * sorts after "10"; parse them first.
     */
    private String rightRate;
    private String userName;
    private String winRate;
    /**
     * userNum is a separate field from userName; nothing here links the two.
     */
    private String userNum;

    public String getAllRightNum() {
        return allRightNum;
    }

    public void setAllRightNum(String allRightNum) {
        this.allRightNum = allRightNum;
    }

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }
}
