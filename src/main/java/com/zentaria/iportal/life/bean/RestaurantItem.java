/*
 * Holds ten strings about one restaurant, each filled by a setter, and declares no getters for any
 * of them.
 */
package com.zentaria.iportal.life.bean;

/**
 * One restaurant of the life page.
 */
public class RestaurantItem {

    private String restName;
    private String restSite;
    private String restHours;
    private String restFeature;
    /**
     * restUrl and restDetailUrl are two separate links, each stored exactly as set.
     */
    private String restUrl;
    private String restDetailUrl;
    /**
     * resPercent, resColor, resMinCount and resStatisticsDate are kept as text and are neither
     * parsed nor checked here.
     */
    private String resPercent;
    private String resColor;
    private String resMinCount;
    private String resStatisticsDate;

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public void setRestSite(String restSite) {
        this.restSite = restSite;
    }

    public void setRestHours(String restHours) {
        this.restHours = restHours;
    }

    public void setRestFeature(String restFeature) {
        this.restFeature = restFeature;
    }

    public void setRestUrl(String restUrl) {
        this.restUrl = restUrl;
    }

    public void setRestDetailUrl(String restDetailUrl) {
        this.restDetailUrl = restDetailUrl;
    }

    public void setResPercent(String resPercent) {
        this.resPercent = resPercent;
    }

    public void setResColor(String resColor) {
        this.resColor = resColor;
    }

    public void setResMinCount(String resMinCount) {
        this.resMinCount = resMinCount;
    }

    public void setResStatisticsDate(String resStatisticsDate) {
        this.resStatisticsDate = resStatisticsDate;
    }
}
