/*
 * Extends CommonResult with an employee number and a name, both text and both null until their
 * setters run.
 */
package com.zentaria.iportal.bean;

public class ReportOnlineCode extends CommonResult {

    private String empNo;
    private String name;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
