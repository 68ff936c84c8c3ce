/*
 * Carries five strings for one entry of a weekly news result: date, image address, period, source
 * and title.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Every field is a String, so standard Java serialization needs nothing more to write an instance
 * out.
 */
public class WeekNewsResultDetail implements Serializable {

    private String date;
    /**
     * img_url keeps its underscore in both the field name and the accessor names.
     */
    private String img_url;
    private String period;
    private String source;
    private String title;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
