package com.zentaria.iportal.life.bean;

/**
 * One shuttle-car record: the date and how many rides.
 */
public class RecordItem {

    private String date;
    private String times;

    public String getDate() {
        return date;
    }

    public void setCarDate(String date) {
        this.date = date;
    }

    public String getTimes() {
        return times;
    }

    public void setCarTimes(String times) {
        this.times = times;
    }
}
