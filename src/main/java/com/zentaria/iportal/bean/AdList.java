/*
 * Pairs an address with a duration, both as text; duration is never turned into a number here, so
 * a reader must parse it and handle null or non-numeric values.
 */
package com.zentaria.iportal.bean;

public class AdList {

    private String duration;
    private String url;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
