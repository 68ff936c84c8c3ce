/*
 * Plain Serializable holder; the accessors do no work, so nulls from the server stay null, and
 * items is returned by reference.
 */
package com.zentaria.iportal.lovereading.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One reading activity (banner) and its entries.
 */
public class LoveReadingActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String startTime;
    private String imageUrl;
    /** read back as the banner info handed to the detail screen */
    private String endTime;
    /**
     * Null until set; each entry is one LoveReadingActivityItem.
     */
    private List<LoveReadingActivityItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns endTime, the value setEndTime stored; no other field backs this getter.
     */
    public String getBannerInfo() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<LoveReadingActivityItem> getItems() {
        return items;
    }

    public void setItems(List<LoveReadingActivityItem> items) {
        this.items = items;
    }
}
