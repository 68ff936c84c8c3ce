/*
 * Extends CommonResult with twelve String fields: a date type, two limits, three numbered start
 * times and two numbered end times, a project flag, a salary type, a code and a work time type.
 * All are stored as given, with no parsing or cross-checks between them.
 */
package com.zentaria.iportal.bean;

public class OverTimeWorkTypeInfo extends CommonResult {

    private String dateType;
    /**
     * dayLimits and monthLimits are text, so comparing a value against either needs parsing first,
     * which fails on null or non-numeric text.
     */
    private String dayLimits;
    /**
     * There are three start times but only two end times, so startTime3 has no matching endTime3
     * field. Code that pairs starts with ends by index must stop at two or handle the third start
     * on its own.
     */
    private String endTime1;
    private String endTime2;
    /**
     * isProject is a text flag with no defined values here; compare it with equals and expect
     * null.
     */
    private String isProject;
    private String monthLimits;
    private String salaryType;
    private String startTime1;
    private String startTime2;
    private String startTime3;
    /**
     * timeTypeCode and workTimeType are separate strings, and nothing here keeps them consistent.
     */
    private String timeTypeCode;
    private String workTimeType;

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getDayLimits() {
        return dayLimits;
    }

    public void setDayLimits(String dayLimits) {
        this.dayLimits = dayLimits;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public void setEndTime1(String endTime1) {
        this.endTime1 = endTime1;
    }

    public String getEndTime2() {
        return endTime2;
    }

    public void setEndTime2(String endTime2) {
        this.endTime2 = endTime2;
    }

    public String getIsProject() {
        return isProject;
    }

    public void setIsProject(String isProject) {
        this.isProject = isProject;
    }

    public String getMonthLimits() {
        return monthLimits;
    }

    public void setMonthLimits(String monthLimits) {
        this.monthLimits = monthLimits;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public void setStartTime1(String startTime1) {
        this.startTime1 = startTime1;
    }

    public String getStartTime2() {
        return startTime2;
    }

    public void setStartTime2(String startTime2) {
        this.startTime2 = startTime2;
    }

    public String getStartTime3() {
        return startTime3;
    }

    public void setStartTime3(String startTime3) {
        this.startTime3 = startTime3;
    }

    public String getTimeTypeCode() {
        return timeTypeCode;
    }

    public void setTimeTypeCode(String timeTypeCode) {
        this.timeTypeCode = timeTypeCode;
    }

    public String getWorkTimeType() {
        return workTimeType;
    }

    public void setWorkTimeType(String workTimeType) {
        this.workTimeType = workTimeType;
    }
}
