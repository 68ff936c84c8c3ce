/*
 * One leave record with snake_case string fields for start and end time, status, hours, reason and
 * type, unlike LeaveFormTrackingResult, which holds similar data in camelCase.
 */
package com.zentaria.iportal.bean;

public class LeaveRecordInfo {

    /**
     * The snake_case names flow into the accessors, such as getEnd_time, so a rename must change
     * the field and both accessors together.
     */
    private String end_time;
    private String form_status;
    /**
     * leave_hours stays text, so a sum needs parsing first.
     */
    private String leave_hours;
    private String leave_reason;
    private String leave_type;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getForm_status() {
        return form_status;
    }

    public void setForm_status(String form_status) {
        this.form_status = form_status;
    }

    public String getLeave_hours() {
        return leave_hours;
    }

    public void setLeave_hours(String leave_hours) {
        this.leave_hours = leave_hours;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
