/*
 * Holds one day entry, workDate, dateValue and workDateType, plus a public isDay flag.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class MouldBookItemBean implements Serializable {
    private String workDate;
    private String dateValue;
    private String workDateType;
    /**
     * isDay is a public field with no accessor, read and written directly, and it starts true on
     * every new instance.
     */
    public boolean isDay = true;

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getWorkDateType() {
        return workDateType;
    }

    public void setWorkDateType(String workDateType) {
        this.workDateType = workDateType;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

}
