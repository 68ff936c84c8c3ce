/*
 * Serializable String bean for one goods form that also carries its goods lines as a list of
 * PzOrderItem; every accessor only stores or returns the value as given.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods form. title is "1" for the first form of a day; applyNo = EmpDept, applicant = EmpName, department = EmpNo,
 * applyDate = FormID, remark = InfoOrigin, reason = InGate, status = IOArea, startTime = IsITChkChecked,
 * endTime = IsITChkEnable, totalDays = IsITChkShow, approver = OutGate, approveDate = Reason, createTime = Type.
 */
public class PzOrderInfo implements Serializable {

    /**
     * Kept at 1 across field changes, so older serialized forms still load, with any field they
     * lack left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds a marker string, not a heading; code that tests it must compare the text itself, since
     * nothing here turns it into a boolean, and a form that was never marked leaves it null.
     */
    private String title;
    /**
     * formCode and flowId carry no column mapping in the class comment; like the rest, they are
     * only stored and returned as set.
     */
    private String formCode;
    private String flowId;
    /**
     * From applyNo through createTime each field carries a value under another name, as the class
     * comment lists, so the getter used to show a value must be the one matching the setter used
     * to fill it.
     */
    private String applyNo;
    private String applicant;
    private String department;
    private String applyDate;
    private String remark;
    private String reason;
    private String status;
    private String startTime;
    private String endTime;
    private String totalDays;
    private String approver;
    private String approveDate;
    private String createTime;
    /**
     * Starts null, not empty; setItems stores the caller's list reference without copying and
     * getItems returns that same list, so a change made through either side shows in both, and
     * readers must check for null before looping.
     */
    private List<PzOrderItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getApproveDate() {
        return approveDate;
    }

    public void setApproveDate(String approveDate) {
        this.approveDate = approveDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<PzOrderItem> getItems() {
        return items;
    }

    public void setItems(List<PzOrderItem> items) {
        this.items = items;
    }

}
