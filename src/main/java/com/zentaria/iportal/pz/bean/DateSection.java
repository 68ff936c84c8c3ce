/*
 * Groups a list of ShiftRecord entries under two date strings. The list is stored and returned as
 * the same reference, so changes made through getRecords show in this object.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of gate forms: endDate = the date, startDate "1" for the first day.
 */
public class DateSection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both dates are kept as text. Nothing here parses or compares them, and either may be null
     * until it is set.
     */
    private String startDate;
    private String endDate;
    private List<ShiftRecord> records;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<ShiftRecord> getRecords() {
        return records;
    }

    public void setRecords(List<ShiftRecord> records) {
        this.records = records;
    }

}
