/*
 * Extends CommonResult with three strings for an ID card update reply, the employee name, a
 * validity status and a validity value, each stored and returned unchanged without checks.
 */
package com.zentaria.iportal.bean;

public class GetIDCardUpdateResult extends CommonResult {
    private String empName;
    private String validStatus;
    private String validity;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
