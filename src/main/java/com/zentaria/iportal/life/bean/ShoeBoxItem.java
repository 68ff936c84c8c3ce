/*
 * Holds one shoe-box repair request as twelve strings: the request id, the employee, the box and
 * its area, the repair type, date and way, the result, the confirmation, a remark and a state
 * code. Most setters carry other names than their getters, for instance setApplyNo fills
 * getRepairId, setShoeBoxCode fills getShoecaseNo and setRepairStatus fills getStateCode, so a
 * rename must keep both sides matched.
 */
package com.zentaria.iportal.life.bean;

/**
 * One shoe-box repair request and how it was handled.
 */
public class ShoeBoxItem {

    private String repairId;
    private String empNo;
    private String empName;
    private String shoecaseNo;
    private String boxArea;
    private String repairType;
    private String repairDate;
    /**
     * repairWays is filled by setRepairsWay, which is singular in the setter and plural in the
     * field.
     */
    private String repairWays;
    private String repairResult;
    private String confirmResult;
    private String remark;
    /**
     * stateCode comes in through setRepairStatus, apart from repairResult and confirmResult; none
     * of the three is derived from another here.
     */
    private String stateCode;

    public String getRepairId() {
        return repairId;
    }

    public void setApplyNo(String repairId) {
        this.repairId = repairId;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getShoecaseNo() {
        return shoecaseNo;
    }

    public void setShoeBoxCode(String shoecaseNo) {
        this.shoecaseNo = shoecaseNo;
    }

    public String getBoxArea() {
        return boxArea;
    }

    public void setShoeBoxArea(String boxArea) {
        this.boxArea = boxArea;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairsType(String repairType) {
        this.repairType = repairType;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairsDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getRepairWays() {
        return repairWays;
    }

    public void setRepairsWay(String repairWays) {
        this.repairWays = repairWays;
    }

    public String getRepairResult() {
        return repairResult;
    }

    public void setResult(String repairResult) {
        this.repairResult = repairResult;
    }

    public String getConfirmResult() {
        return confirmResult;
    }

    public void setConfirmResult(String confirmResult) {
        this.confirmResult = confirmResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setRepairStatus(String stateCode) {
        this.stateCode = stateCode;
    }
}
