/*
 * Adds a single EmpNameNeed string to the fields of CommonResult.
 */
package com.zentaria.iportal.bean;

public class GetEmpName extends CommonResult {
    private String EmpNameNeed;

    public String getEmpNameNeed() {
        return EmpNameNeed;
    }

    public void setEmpNameNeed(String empNameNeed) {
        EmpNameNeed = empNameNeed;
    }
}
