/*
 * Carries ten string fields of one restaurant, each with a plain getter and setter of the same
 * name, so nothing is derived or checked here. Values that look numeric, such as sittingRate,
 * restSeats and progressColor, stay text, and any parsing into numbers or colours happens wherever
 * they are read.
 */
package com.zentaria.iportal.life.bean;

/**
 * One restaurant of the life food page: what it shows (name, site, hours, feature, picture), its
 * current use (sittingRate, progressColor, restSeats, countTime) and the detail page it opens
 * (webUrl, empty when there is none).
 */
public class FoodItem {
    private String name;
    private String imageUrl;
    private String site;
    private String hours;
    private String feature;
    /**
     * webUrl is stored as given; because an empty value marks a restaurant without a detail page,
     * readers should test for emptiness and not only for null.
     */
    private String webUrl;
    /**
     * sittingRate is a string, so a caller that turns it into a progress value must itself handle
     * empty or non-numeric text.
     */
    private String sittingRate;
    private String progressColor;
    private String restSeats;
    private String countTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getSittingRate() {
        return sittingRate;
    }

    public void setSittingRate(String sittingRate) {
        this.sittingRate = sittingRate;
    }

    public String getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public String getRestSeats() {
        return restSeats;
    }

    public void setRestSeats(String restSeats) {
        this.restSeats = restSeats;
    }

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }
}
