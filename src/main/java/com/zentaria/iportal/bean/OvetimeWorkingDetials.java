/*
 * Holds one entry as six Strings with plain accessors: start and end times, hours, a reason, a
 * status and a type.
 */
package com.zentaria.iportal.bean;

public class OvetimeWorkingDetials {

    private String end_time;
    /**
     * hours is stored as its own text rather than computed from start_time and end_time, so the
     * three can disagree.
     */
    private String hours;
    private String reason;
    private String start_time;
    /**
     * status and type have no defined values here; compare them as strings and expect null.
     */
    private String status;
    private String type;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
