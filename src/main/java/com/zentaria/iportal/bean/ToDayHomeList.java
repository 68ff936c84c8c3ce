/*
 * Holds one task row as thirty-three String properties copied in and out by plain accessors, with
 * one exception. getOrderBy does not return the stored text; it converts the orderBy string to
 * whole minutes since the Unix epoch, so callers can compare rows as ints. setOrderBy still takes
 * the raw text. Nothing is validated on set, so malformed text surfaces only when getOrderBy runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public class ToDayHomeList implements Serializable {

    /**
     * All fields are Strings, including dates, hours, points and codes. Only orderBy gets any
     * interpretation, in its getter.
     */
    private String actualAssignPoints;
    private String actualFinishDt;
    private String allowClose;
    private String allowViewTaskLog;
    private String allowViewWorkLog;
    private String category;
    private String categoryCode;
    private String complexity;
    private String complexityCode;
    private String duration;
    private String estimateHours;
    private String expectFinishDt;
    private String expectHours;
    private String expectStartDt;
    private String orderBy;
    private String originDesc;
    private String originNo;
    private String overDue;
    private String ownerPersonNo;
    private String preAssignPoints;
    private String priority;
    private String priorityCode;
    private String status;
    private String statusCode;
    private String subject;
    private String sysID;
    private String takenDt;
    private String taskDesc;
    private String taskNo;
    private String taskType;
    private String taskTypeCode;
    private String totalWorkingHours;
    private String workType;

    public String getActualAssignPoints() {
        return actualAssignPoints;
    }

    public void setActualAssignPoints(String actualAssignPoints) {
        this.actualAssignPoints = actualAssignPoints;
    }

    public String getActualFinishDt() {
        return actualFinishDt;
    }

    public void setActualFinishDt(String actualFinishDt) {
        this.actualFinishDt = actualFinishDt;
    }

    public String getAllowClose() {
        return allowClose;
    }

    public void setAllowClose(String allowClose) {
        this.allowClose = allowClose;
    }

    public String getAllowViewTaskLog() {
        return allowViewTaskLog;
    }

    public void setAllowViewTaskLog(String allowViewTaskLog) {
        this.allowViewTaskLog = allowViewTaskLog;
    }

    public String getAllowViewWorkLog() {
        return allowViewWorkLog;
    }

    public void setAllowViewWorkLog(String allowViewWorkLog) {
        this.allowViewWorkLog = allowViewWorkLog;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getComplexity() {
        return complexity;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    public String getComplexityCode() {
        return complexityCode;
    }

    public void setComplexityCode(String complexityCode) {
        this.complexityCode = complexityCode;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEstimateHours() {
        return estimateHours;
    }

    public void setEstimateHours(String estimateHours) {
        this.estimateHours = estimateHours;
    }

    public String getExpectFinishDt() {
        return expectFinishDt;
    }

    public void setExpectFinishDt(String expectFinishDt) {
        this.expectFinishDt = expectFinishDt;
    }

    public String getExpectHours() {
        return expectHours;
    }

    public void setExpectHours(String expectHours) {
        this.expectHours = expectHours;
    }

    public String getExpectStartDt() {
        return expectStartDt;
    }

    public void setExpectStartDt(String expectStartDt) {
        this.expectStartDt = expectStartDt;
    }

    /**
     * The sort key as a number, for sorting by subtraction. orderBy holds a copy of
     * expectStartDt; its digits are read as year, month, day, hour and minute (yyyyMMddHHmm,
     * separators ignored, missing parts as 0) and returned as minutes since 1970-01-01 UTC, so
     * "2020-01-02 08:30" sorts after "2020-01-02 08:00". An empty or unreadable value gives 0.
     */
    public int getOrderBy() {
        // A field that was never set returns 0, so such rows sort together at the epoch.
        if (orderBy == null) {
            return 0;
        }
        // Strips every non-digit, so "2020-01-02 08:30", "2020/01/02 08:30" and "202001020830" all
        // give the same 12 digits.
        String digits = orderBy.replaceAll("[^0-9]", "");
        // Fewer than 8 digits means no full date. A value without zero padding, such as
        // "2020-1-2", leaves 6 digits and returns 0.
        if (digits.length() < 8) {
            return 0;
        }
        // Appending four zeros covers a date-only value (8 digits become 202001020000, midnight),
        // and cutting to 12 drops seconds, so "2020-01-02 08:30:45" reads as 08:30. Fields must be
        // zero-padded: "2020-1-12 8:30" gives 2020112830, which is read as month 11, day 28, hour
        // 30.
        digits = (digits + "0000").substring(0, 12);
        // Each slice holds only digits, so parseInt cannot throw here.
        int year = Integer.parseInt(digits.substring(0, 4));
        int month = Integer.parseInt(digits.substring(4, 6));
        int day = Integer.parseInt(digits.substring(6, 8));
        int hour = Integer.parseInt(digits.substring(8, 10));
        int minute = Integer.parseInt(digits.substring(10, 12));
        // UTC is fixed so the result does not depend on the device's time zone or daylight saving.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets every field, including the seconds and milliseconds that set() below does
        // not touch, so the value depends only on the parsed digits and not on when the method
        // runs.
        calendar.clear();
        // Calendar months count from 0, hence month - 1. The calendar is lenient by default, so
        // out-of-range parts roll over: hour 30 on 28 Nov becomes 06:00 on 29 Nov.
        calendar.set(year, month - 1, day, hour, minute);
        // Dividing milliseconds by 60000 gives whole minutes: 2020-01-02 08:30 is 18263 days ×
        // 1440 + 510 = 26,299,230. Values of this size leave ample room for subtraction in an int,
        // and the cast itself wraps only for years after about 6053.
        return (int) (calendar.getTimeInMillis() / 60000L);
    }

    /**
     * Stores the raw text; the setter takes a String while the getter returns the converted int.
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOriginDesc() {
        return originDesc;
    }

    public void setOriginDesc(String originDesc) {
        this.originDesc = originDesc;
    }

    public String getOriginNo() {
        return originNo;
    }

    public void setOriginNo(String originNo) {
        this.originNo = originNo;
    }

    public String getOverDue() {
        return overDue;
    }

    public void setOverDue(String overDue) {
        this.overDue = overDue;
    }

    public String getOwnerPersonNo() {
        return ownerPersonNo;
    }

    public void setOwnerPersonNo(String ownerPersonNo) {
        this.ownerPersonNo = ownerPersonNo;
    }

    public String getPreAssignPoints() {
        return preAssignPoints;
    }

    public void setPreAssignPoints(String preAssignPoints) {
        this.preAssignPoints = preAssignPoints;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriorityCode() {
        return priorityCode;
    }

    public void setPriorityCode(String priorityCode) {
        this.priorityCode = priorityCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSysID() {
        return sysID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public String getTakenDt() {
        return takenDt;
    }

    public void setTakenDt(String takenDt) {
        this.takenDt = takenDt;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskTypeCode() {
        return taskTypeCode;
    }

    public void setTaskTypeCode(String taskTypeCode) {
        this.taskTypeCode = taskTypeCode;
    }

    public String getTotalWorkingHours() {
        return totalWorkingHours;
    }

    public void setTotalWorkingHours(String totalWorkingHours) {
        this.totalWorkingHours = totalWorkingHours;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
