/*
 * Extends CommonResult with a list of CalendarInfo entries, kept by reference and null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class OverTimeBookBean extends CommonResult {

    private List<CalendarInfo> calendarInfo;

    public List<CalendarInfo> getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(List<CalendarInfo> calendarInfo) {
        this.calendarInfo = calendarInfo;
    }
}
