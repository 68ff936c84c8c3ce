/*
 * One day of a work calendar: the workdate, its workDateType and its overtimeHours, all as
 * Strings.
 */
package com.zentaria.iportal.bean;

public class CalendarInfo {

    /**
     * Hours are text, so summing a month's overtime means parsing each value and skipping the
     * nulls.
     */
    private String overtimeHours;
    private String workDateType;
    private String workdate;

    public String getOvertimeHours() {
        return overtimeHours;
    }

    public void setOvertimeHours(String overtimeHours) {
        this.overtimeHours = overtimeHours;
    }

    public String getWorkDateType() {
        return workDateType;
    }

    public void setWorkDateType(String workDateType) {
        this.workDateType = workDateType;
    }

    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }
}
