/*
 * Extends CommonResult with a single RollCode string. The field shares the class name, which Java
 * allows.
 */
package com.zentaria.iportal.bean;

@SuppressWarnings("serial")
public class RollCode extends CommonResult{
    private String RollCode;

    public String getRollCode() {
        return RollCode;
    }

    public void setRollCode(String rollCode) {
        RollCode = rollCode;
    }

}
