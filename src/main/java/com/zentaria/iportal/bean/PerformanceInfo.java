/*
 * One assessment record of three strings (a level, a year and a period), Serializable and with
 * pass-through accessors.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class PerformanceInfo implements Serializable {

    private String assessLevel;
    /**
     * year and yearPeriod are text; nothing here parses them or checks their range, so any numeric
     * use needs parsing by the caller.
     */
    private String year;
    private String yearPeriod;

    public String getAssessLevel() {
        return assessLevel;
    }

    public void setAssessLevel(String assessLevel) {
        this.assessLevel = assessLevel;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYearPeriod() {
        return yearPeriod;
    }

    public void setYearPeriod(String yearPeriod) {
        this.yearPeriod = yearPeriod;
    }
}
