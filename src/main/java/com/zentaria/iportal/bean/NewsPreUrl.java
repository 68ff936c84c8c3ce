/*
 * Extends CommonResult with three URL strings kept exactly as given. None is checked or combined
 * with anything here, so a caller that appends a path or query to one must handle null itself.
 */
package com.zentaria.iportal.bean;

public class NewsPreUrl extends CommonResult {

    private String dailyNewsUrl;
    private String weeklyViewDetailUrl;
    private String weeklyViewUrl;

    public String getDailyNewsUrl() {
        return dailyNewsUrl;
    }

    public void setDailyNewsUrl(String dailyNewsUrl) {
        this.dailyNewsUrl = dailyNewsUrl;
    }

    public String getWeeklyViewDetailUrl() {
        return weeklyViewDetailUrl;
    }

    public void setWeeklyViewDetailUrl(String weeklyViewDetailUrl) {
        this.weeklyViewDetailUrl = weeklyViewDetailUrl;
    }

    public String getWeeklyViewUrl() {
        return weeklyViewUrl;
    }

    public void setWeeklyViewUrl(String weeklyViewUrl) {
        this.weeklyViewUrl = weeklyViewUrl;
    }
}
