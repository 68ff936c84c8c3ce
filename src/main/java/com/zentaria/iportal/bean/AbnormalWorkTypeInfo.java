package com.zentaria.iportal.bean;

public class AbnormalWorkTypeInfo extends CommonResult {

    private String endTimeF;
    private String endTimeS;
    private String hwtCode;
    private String isWeekend;
    private String startTimeF;
    private String startTimeS;
    private String startTimeT;
    private String deptId;
    private String realDeptId;
    private String workFac;

    public String getEndTimeF() {
        return endTimeF;
    }

    public void setEndTimeF(String endTimeF) {
        this.endTimeF = endTimeF;
    }

    public String getEndTimeS() {
        return endTimeS;
    }

    public void setEndTimeS(String endTimeS) {
        this.endTimeS = endTimeS;
    }

    public String getHwtCode() {
        return hwtCode;
    }

    public void setHwtCode(String hwtCode) {
        this.hwtCode = hwtCode;
    }

    public String getIsWeekend() {
        return isWeekend;
    }

    public void setIsWeekend(String isWeekend) {
        this.isWeekend = isWeekend;
    }

    public String getStartTimeF() {
        return startTimeF;
    }

    public void setStartTimeF(String startTimeF) {
        this.startTimeF = startTimeF;
    }

    public String getStartTimeS() {
        return startTimeS;
    }

    public void setStartTimeS(String startTimeS) {
        this.startTimeS = startTimeS;
    }

    public String getStartTimeT() {
        return startTimeT;
    }

    public void setStartTimeT(String startTimeT) {
        this.startTimeT = startTimeT;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRealDeptId() {
        return realDeptId;
    }

    public void setRealDeptId(String realDeptId) {
        this.realDeptId = realDeptId;
    }

    public String getWorkFac() {
        return workFac;
    }

    public void setWorkFac(String workFac) {
        this.workFac = workFac;
    }
}
