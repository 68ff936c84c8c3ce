/*
 * Extends CommonResult with ten String fields for one employee: identifiers, names, two sign
 * flags, a type, a level, a support department and a total. All are stored as given.
 */
package com.zentaria.iportal.bean;

public class OvertimeEmpBaseInfo extends CommonResult {

    /**
     * deptId and deptName are stored separately, and nothing keeps them in agreement.
     */
    private String deptId;
    private String deptName;
    private String empName;
    /**
     * empNo is text, so leading zeros are kept.
     */
    private String empNo;
    /**
     * isChuDeptSign and isZuDeptSign are independent text flags, so either, both or neither may be
     * set.
     */
    private String isChuDeptSign;
    private String isZuDeptSign;
    private String overType;
    private String postLevel;
    private String supportDept;
    /**
     * totalHours is text and may hold a fraction or be null, so parse it with care before any
     * arithmetic.
     */
    private String totalHours;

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

    public String getIsChuDeptSign() {
        return isChuDeptSign;
    }

    public void setIsChuDeptSign(String isChuDeptSign) {
        this.isChuDeptSign = isChuDeptSign;
    }

    public String getIsZuDeptSign() {
        return isZuDeptSign;
    }

    public void setIsZuDeptSign(String isZuDeptSign) {
        this.isZuDeptSign = isZuDeptSign;
    }

    public String getOverType() {
        return overType;
    }

    public void setOverType(String overType) {
        this.overType = overType;
    }

    public String getPostLevel() {
        return postLevel;
    }

    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }

    public String getSupportDept() {
        return supportDept;
    }

    public void setSupportDept(String supportDept) {
        this.supportDept = supportDept;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }
}
