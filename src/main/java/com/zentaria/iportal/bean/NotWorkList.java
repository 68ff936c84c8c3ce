/*
 * Holds one entry of six String fields with plain accessors. The dates, count time, source,
 * warning and type are all kept as text, with no parsing, ordering or validation.
 */
package com.zentaria.iportal.bean;

public class NotWorkList {

    /**
     * notWorkAffirmDate and notWorkDate are separate strings; nothing checks that one follows the
     * other or that either is a valid date.
     */
    private String notWorkAffirmDate;
    /**
     * notWorkCountTime is text, so summing several entries means parsing each one, which fails on
     * null or non-numeric values.
     */
    private String notWorkCountTime;
    private String notWorkDataSource;
    private String notWorkDate;
    private String notWorkLeaveWarning;
    private String notWorkType;

    public String getNotWorkAffirmDate() {
        return notWorkAffirmDate;
    }

    public void setNotWorkAffirmDate(String notWorkAffirmDate) {
        this.notWorkAffirmDate = notWorkAffirmDate;
    }

    public String getNotWorkCountTime() {
        return notWorkCountTime;
    }

    public void setNotWorkCountTime(String notWorkCountTime) {
        this.notWorkCountTime = notWorkCountTime;
    }

    public String getNotWorkDataSource() {
        return notWorkDataSource;
    }

    public void setNotWorkDataSource(String notWorkDataSource) {
        this.notWorkDataSource = notWorkDataSource;
    }

    public String getNotWorkDate() {
        return notWorkDate;
    }

    public void setNotWorkDate(String notWorkDate) {
        this.notWorkDate = notWorkDate;
    }

    public String getNotWorkLeaveWarning() {
        return notWorkLeaveWarning;
    }

    public void setNotWorkLeaveWarning(String notWorkLeaveWarning) {
        this.notWorkLeaveWarning = notWorkLeaveWarning;
    }

    public String getNotWorkType() {
        return notWorkType;
    }

    public void setNotWorkType(String notWorkType) {
        this.notWorkType = notWorkType;
    }
}
