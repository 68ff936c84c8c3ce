/*
 * Holds one entry of twelve strings, naming a type, its winner and that winner's figures, all
 * exposed through plain getters and setters.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Serializable, so an entry can be stored or passed with Java serialization; every field is a
 * String, which serializes directly.
 */
public class HappyTimeHomeRingItemBean implements Serializable {
    /**
     * Every value, including bestScore, winDays, both rates and gameTime, is a String, so callers
     * parse before comparing or computing and treat null as missing. For example, winDays values
     * of "9" and "10" compare as text with "10" first, which is the reverse of their numeric
     * order.
     */
    private String typeId, typeName, winnerNo, winnerName, winnerDept, headPicUrl, userLevel, bestScore, winDays, winRate, gameTime, challengeWinRate;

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

    public String getWinnerNo() {
        return winnerNo;
    }

    public void setWinnerNo(String winnerNo) {
        this.winnerNo = winnerNo;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public String getWinnerDept() {
        return winnerDept;
    }

    public void setWinnerDept(String winnerDept) {
        this.winnerDept = winnerDept;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getBestScore() {
        return bestScore;
    }

    public void setBestScore(String bestScore) {
        this.bestScore = bestScore;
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

    public String getGameTime() {
        return gameTime;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    public String getChallengeWinRate() {
        return challengeWinRate;
    }

    public void setChallengeWinRate(String challengeWinRate) {
        this.challengeWinRate = challengeWinRate;
    }
}
