/*
 * Row of a score home list holding a number, team id, picture URL, report title, declaration text,
 * score status and current score. All are strings with no defaults, checks or conversion, and each
 * getter and setter maps to one field.
 */
package com.zentaria.iportal.bean;

public class TDKScoreHomeList {

    /**
     * num : 1
     * teamId : 001
     * reportTitle : 潜盾鼠报告
     * declare : 绿色-政策-民法典
     * ScoreStatus : Y
     * currentScores : 120
     */

    private String num;
    private String teamId;
    private String picUrl;
    private String reportTitle;
    private String declare;
    /**
     * Held as text, so a status check compares strings, and an unset value reads null.
     */
    private String scoreStatus;
    /**
     * A string, so the caller must parse it before sorting or summing scores.
     */
    private String currentScores;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(String scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getCurrentScores() {
        return currentScores;
    }

    public void setCurrentScores(String currentScores) {
        this.currentScores = currentScores;
    }

}
