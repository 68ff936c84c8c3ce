package com.zentaria.iportal.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One usage period of the app or of a logged-in user: the time it came to the foreground and the
 * time it left, both in milliseconds. getString() gives the record as one JSON object, the form
 * AtyBase keeps comma-joined in its preferences and uploads wrapped in [ ].
 */
public class UsingTimeBean {

    private long inTime;
    private long outTime;

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    /**
     * The record as a JSON object with both times as "yyyy-MM-dd HH:mm:ss", for example
     * {"InTime":"2020-01-02 08:00:00","OutTime":"2020-01-02 08:30:00"}. A time that was never
     * set (0) is written as an empty string.
     */
    public String getString() {
        return "{\"InTime\":\"" + format(inTime) + "\",\"OutTime\":\"" + format(outTime) + "\"}";
    }

    private static String format(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
