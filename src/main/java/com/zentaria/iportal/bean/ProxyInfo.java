/*
 * Adds an employee name and an employee number, as two plain strings, to whatever CommonResult
 * carries.
 */
package com.zentaria.iportal.bean;

public class ProxyInfo extends CommonResult {

    private String empName;
    private String empNo;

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
}
