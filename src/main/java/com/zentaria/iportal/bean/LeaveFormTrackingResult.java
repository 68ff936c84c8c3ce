/*
 * Result built on CommonResult for one tracked leave form: its code and status, leave type, reason
 * and hours, start and end time, the deputy's name, and leaveSignLogList, the sign-off steps as
 * LeaveSignLog rows.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class LeaveFormTrackingResult extends CommonResult {

    private String deputyName;
    /**
     * Start and end time are strings with no check that endTime follows startTime, and nothing
     * here derives leaveHours from them.
     */
    private String endTime;
    private String formCode;
    private String formStatus;
    /**
     * leaveHours comes as text, so totals need parsing, e.g. "7.5" plus "8" gives 15.5 only after
     * converting both.
     */
    private String leaveHours;
    private String leaveReason;
    /**
     * The setter keeps the caller's LeaveSignLog list by reference without copying, so later
     * changes to that list show here.
     */
    private List<LeaveSignLog> leaveSignLogList;
    private String leaveType;
    private String startTime;

    public String getDeputyName() {
        return deputyName;
    }

    public void setDeputyName(String deputyName) {
        this.deputyName = deputyName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(String formStatus) {
        this.formStatus = formStatus;
    }

    public String getLeaveHours() {
        return leaveHours;
    }

    public void setLeaveHours(String leaveHours) {
        this.leaveHours = leaveHours;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public List<LeaveSignLog> getLeaveSignLogList() {
        return leaveSignLogList;
    }

    public void setLeaveSignLogList(List<LeaveSignLog> leaveSignLogList) {
        this.leaveSignLogList = leaveSignLogList;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
