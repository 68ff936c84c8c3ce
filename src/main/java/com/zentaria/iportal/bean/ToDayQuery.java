/*
 * Carries an attendance-hours reply on top of what CommonResult holds: a list of per-day
 * ToDayQueryList entries plus five summary values, all kept as the text received.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ToDayQuery extends CommonResult {

    /**
     * The getter hands back this same list object, so a caller that edits it edits the bean; it
     * stays null until set.
     */
    private List<ToDayQueryList> calendarList;
    /**
     * The summary values are strings; parse them before adding or comparing hours.
     */
    private String mAttendHours;
    private String mHoursRate;
    private String mLeaveHours;
    private String mOTHours;
    private String mTDHours;

    public List<ToDayQueryList> getCalendarList() {
        return calendarList;
    }

    public void setCalendarList(List<ToDayQueryList> calendarList) {
        this.calendarList = calendarList;
    }

    /**
     * The accessors keep the lower-case m (getmAttendHours), so a bean mapper derives the property
     * mAttendHours; renaming only the field leaves that unchanged.
     */
    public String getmAttendHours() {
        return mAttendHours;
    }

    public void setmAttendHours(String mAttendHours) {
        this.mAttendHours = mAttendHours;
    }

    public String getmHoursRate() {
        return mHoursRate;
    }

    public void setmHoursRate(String mHoursRate) {
        this.mHoursRate = mHoursRate;
    }

    public String getmLeaveHours() {
        return mLeaveHours;
    }

    public void setmLeaveHours(String mLeaveHours) {
        this.mLeaveHours = mLeaveHours;
    }

    public String getmOTHours() {
        return mOTHours;
    }

    public void setmOTHours(String mOTHours) {
        this.mOTHours = mOTHours;
    }

    public String getmTDHours() {
        return mTDHours;
    }

    public void setmTDHours(String mTDHours) {
        this.mTDHours = mTDHours;
    }
}
