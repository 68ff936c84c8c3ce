/*
 * One band of a result standard: a minimum and a maximum score and the result text for that band,
 * all held as strings, so callers must parse the bounds before comparing.
 */
package com.zentaria.iportal.bean;

public class HappyTiemStandardList {

    private String maxScore;
    private String minScore;
    private String res;

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
