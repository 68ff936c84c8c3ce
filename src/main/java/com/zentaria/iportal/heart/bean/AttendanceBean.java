/*
 * Holds one attendance entry: its date, its start and end times, a status, a reason, a location
 * and a remark. Each value is stored as a string.
 */
package com.zentaria.iportal.heart.bean;

import java.io.Serializable;

/**
 * Serializable, as the HeartBean that holds it is. Dates and times are plain strings with no
 * parsing or validation, and every field is null until set.
 */
public class AttendanceBean implements Serializable {
    /**
     * Every getter returns the stored field directly and every setter replaces it, so the bean
     * keeps no other state.
     */
    private String date;
    private String startTime;
    private String endTime;
    private String status;
    private String reason;
    private String location;
    private String remark;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
