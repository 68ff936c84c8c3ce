/*
 * One absent-time row of RemoveNameTrack: a date, an hours value and a type, all held as text.
 */
package com.zentaria.iportal.bean;

public class RemoveNameTrackItemDetail {

    private String absentDate;
    /**
     * absentHours is text, so totalling rows needs parsing: "2" + "3" gives "23", not 5.
     */
    private String absentHours;
    private String absentType;

    public String getAbsentDate() {
        return absentDate;
    }

    public void setAbsentDate(String absentDate) {
        this.absentDate = absentDate;
    }

    public String getAbsentHours() {
        return absentHours;
    }

    public void setAbsentHours(String absentHours) {
        this.absentHours = absentHours;
    }

    public String getAbsentType() {
        return absentType;
    }

    public void setAbsentType(String absentType) {
        this.absentType = absentType;
    }
}
