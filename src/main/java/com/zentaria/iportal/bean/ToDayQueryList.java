/*
 * One dated row of ToDayQuery's calendarList: a work date and two hour values, each kept as
 * unparsed text.
 */
package com.zentaria.iportal.bean;

public class ToDayQueryList {

    private String attendHours;
    private String toDayHours;
    /**
     * No format is enforced on workDate; parse it before sorting or comparing days.
     */
    private String workDate;

    public String getAttendHours() {
        return attendHours;
    }

    public void setAttendHours(String attendHours) {
        this.attendHours = attendHours;
    }

    public String getToDayHours() {
        return toDayHours;
    }

    public void setToDayHours(String toDayHours) {
        this.toDayHours = toDayHours;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }
}
