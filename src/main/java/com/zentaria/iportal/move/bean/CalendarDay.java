/*
 * Serializable data for one calendar day, made of string flags plus a boolean display mode.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

public class CalendarDay implements Serializable {
    /**
     * A new instance starts in the default calendar mode until setDay(false) switches it.
     */
    private boolean isDay = true; //true显示日历默认，false显示加班
    private String workDate;  //日期
    /**
     * Kept as a String like the other flags here, so a value that was never set reads as null
     * rather than false.
     */
    private String datatype;  //已搜索是false，原有的true
    private String isexception; //是否是异常
    private String isLeave; //是否休假
    private String isRecord; //是否已做签核

    public boolean isDay() {
        return isDay;
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getIsexception() {
        return isexception;
    }

    public void setIsexception(String isexception) {
        this.isexception = isexception;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(String isRecord) {
        this.isRecord = isRecord;
    }
}
