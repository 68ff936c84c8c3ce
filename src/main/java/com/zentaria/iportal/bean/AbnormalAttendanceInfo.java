package com.zentaria.iportal.bean;

import java.util.List;

public class AbnormalAttendanceInfo extends CommonResult {

    private String approveLevel;
    private List<CardType> cardTypes;
    private String deptId;
    private String deptName;
    private String empName;
    private String empNo;
    private String isZusign;
    private List<AbnormalReason> reasons;
    private String workFactory;
    private String deptCode;

    public String getApproveLevel() {
        return approveLevel;
    }

    public void setApproveLevel(String approveLevel) {
        this.approveLevel = approveLevel;
    }

    public List<CardType> getCardTypes() {
        return cardTypes;
    }

    public void setCardTypes(List<CardType> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getIsZusign() {
        return isZusign;
    }

    public void setIsZusign(String isZusign) {
        this.isZusign = isZusign;
    }

    public List<AbnormalReason> getReasons() {
        return reasons;
    }

    public void setReasons(List<AbnormalReason> reasons) {
        this.reasons = reasons;
    }

    public String getWorkFactory() {
        return workFactory;
    }

    public void setWorkFactory(String workFactory) {
        this.workFactory = workFactory;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }
}
