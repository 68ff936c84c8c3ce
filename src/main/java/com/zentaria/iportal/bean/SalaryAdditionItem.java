/*
 * One description and value pair for a salary addition; value is text and must be parsed before
 * arithmetic.
 */
package com.zentaria.iportal.bean;

public class SalaryAdditionItem {

    private String desc;
    private String value;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
