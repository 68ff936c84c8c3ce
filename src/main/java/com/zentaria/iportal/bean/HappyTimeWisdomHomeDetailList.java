/*
 * One row of the wisdom-stage home list: a player's name, number, department, head picture and
 * level, the quiz type id and name, and results such as best score, win rate, challenge win rate,
 * win days and game time. Every field is a string with a plain getter and setter, so numbers and
 * times must be parsed by callers. HappyTimeWisdomStageHomeBean holds a list of these rows.
 */
package com.zentaria.iportal.bean;

public class HappyTimeWisdomHomeDetailList {

    /**
     * best_Score keeps its underscore in the accessor names getBest_Score and setBest_Score.
     */
    private String best_Score;
    private String challengeWinRate;
    /**
     * gameTime is text in whatever format was supplied; nothing here parses or validates it.
     */
    private String gameTime;
    private String headPicUrl;
    private String level;
    private String typeId;
    private String typeName;
    private String userDept;
    private String userName;
    private String userNum;
    /**
     * winDays is a count held as text and is null until set, so guard for null before parsing it.
     */
    private String winDays;
    private String winRate;

    public String getBest_Score() {
        return best_Score;
    }

    public void setBest_Score(String best_Score) {
        this.best_Score = best_Score;
    }

    public String getChallengeWinRate() {
        return challengeWinRate;
    }

    public void setChallengeWinRate(String challengeWinRate) {
        this.challengeWinRate = challengeWinRate;
    }

    public String getGameTime() {
        return gameTime;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserDept() {
        return userDept;
    }

    public void setUserDept(String userDept) {
        this.userDept = userDept;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getWinDays() {
        return winDays;
    }

    public void setWinDays(String winDays) {
        this.winDays = winDays;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }
}
