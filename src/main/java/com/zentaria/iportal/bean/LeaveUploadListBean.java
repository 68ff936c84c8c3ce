/*
 * Groups leave-upload entries under one hospital, leave type and form number, together with a
 * signing status and a list of LeaveUploadItemBean entries. Most text fields (title, form number,
 * sign status) have companion color strings beside them. Every value, including the flag-like
 * ones, is a plain String with a matching getter and setter and no defaults.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape, and adding or
 * renaming a field stops earlier serialized copies from reading back.
 */
public class LeaveUploadListBean implements Serializable {

    /**
     * hospitalSelect, hospitalId and hospitalName are independent fields; nothing here keeps them
     * consistent, so a caller that changes one must update the others.
     */
    private String hospitalSelect;
    private String hospitalId;
    private String hospitalName;
    private String leaveType;
    /**
     * Color values are kept as raw strings; no format is checked here.
     */
    private String titleColor;
    private String formNo;
    private String formNoColor;
    private String signStatus;
    private String signStatusColor;
    private String signBackColor;
    /**
     * isEdit and isShowSelect are Strings, not booleans, so callers compare their text, and an
     * unset value reads as null rather than false.
     */
    private String isEdit;
    private String isShowSelect;
    /**
     * setList stores the caller's list by reference and getList returns that same object, so a
     * change made through either side shows in both.
     */
    private List<LeaveUploadItemBean> list;

    public String getHospitalSelect() {
        return hospitalSelect;
    }

    public void setHospitalSelect(String hospitalSelect) {
        this.hospitalSelect = hospitalSelect;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getFormNoColor() {
        return formNoColor;
    }

    public void setFormNoColor(String formNoColor) {
        this.formNoColor = formNoColor;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignStatusColor() {
        return signStatusColor;
    }

    public void setSignStatusColor(String signStatusColor) {
        this.signStatusColor = signStatusColor;
    }

    public String getSignBackColor() {
        return signBackColor;
    }

    public void setSignBackColor(String signBackColor) {
        this.signBackColor = signBackColor;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getIsShowSelect() {
        return isShowSelect;
    }

    public void setIsShowSelect(String isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    public List<LeaveUploadItemBean> getList() {
        return list;
    }

    public void setList(List<LeaveUploadItemBean> list) {
        this.list = list;
    }
}
