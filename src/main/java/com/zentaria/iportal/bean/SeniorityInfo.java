/*
 * Extends CommonResult with year counts (cumYears, infoxYears and outerYears) plus a description
 * title and URL, all held as text.
 */
package com.zentaria.iportal.bean;

public class SeniorityInfo extends CommonResult {

    /**
     * cumYears is stored as given, not summed from infoxYears and outerYears; to check them a
     * caller must parse each, for example "3" and "2" to confirm "5".
     */
    private String cumYears;
    private String descTitle;
    private String descURL;
    private String infoxYears;
    private String outerYears;

    public String getCumYears() {
        return cumYears;
    }

    public void setCumYears(String cumYears) {
        this.cumYears = cumYears;
    }

    public String getDescTitle() {
        return descTitle;
    }

    public void setDescTitle(String descTitle) {
        this.descTitle = descTitle;
    }

    public String getDescURL() {
        return descURL;
    }

    public void setDescURL(String descURL) {
        this.descURL = descURL;
    }

    public String getInfoxYears() {
        return infoxYears;
    }

    public void setInfoxYears(String infoxYears) {
        this.infoxYears = infoxYears;
    }

    public String getOuterYears() {
        return outerYears;
    }

    public void setOuterYears(String outerYears) {
        this.outerYears = outerYears;
    }
}
