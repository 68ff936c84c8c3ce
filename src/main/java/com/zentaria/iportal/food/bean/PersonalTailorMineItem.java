/*
 * Five order counts, one per state: waiting, tostart, ongoing, acceptance and evaluate. They are
 * strings as received, so a caller that adds them or compares them with zero must parse them
 * first. An unset count is null, not "0".
 */
package com.zentaria.iportal.food.bean;

/**
 * Order counts by state, kept as text.
 */
public class PersonalTailorMineItem {

    private String waiting;
    private String tostart;
    private String ongoing;
    private String acceptance;
    private String evaluate;

    public String getWaiting() {
        return waiting;
    }

    public void setWaiting(String waiting) {
        this.waiting = waiting;
    }

    public String getTostart() {
        return tostart;
    }

    public void setTostart(String tostart) {
        this.tostart = tostart;
    }

    public String getOngoing() {
        return ongoing;
    }

    public void setOngoing(String ongoing) {
        this.ongoing = ongoing;
    }

    public String getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }
}
