/*
 * Serializable bean for one gate form, holding nine Strings that its accessors only store and
 * return as given.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One gate form: approver "1" for the first of a day, date = CtrlArea, startTime = CtrlType, endTime = EmpDept,
 * hours = EmpName, type = EmpNo, status = FormID, remark = ProjName.
 */
public class ShiftRecord implements Serializable {

    /**
     * Fixed at 1, so streams written before a field change still deserialize, with missing fields
     * left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Carries a day marker instead of a person, so any check on it compares the text itself; a
     * record that was never marked leaves it null.
     */
    private String approver;
    /**
     * approveTime has no column in the class mapping; like the other fields, it stays null unless
     * set.
     */
    private String approveTime;
    private String date;
    private String startTime;
    private String endTime;
    /**
     * Although named hours, it holds a text value like every field here, so nothing in this bean
     * adds up or checks it.
     */
    private String hours;
    private String type;
    private String status;
    private String remark;

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
