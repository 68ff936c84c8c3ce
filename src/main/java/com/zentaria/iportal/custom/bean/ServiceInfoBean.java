/*
 * Holds one named service value with its unit and remark. value is a string, so any numeric use
 * has to parse it, and unset fields read as null.
 */
package com.zentaria.iportal.custom.bean;

public class ServiceInfoBean {

    private String name;
    private String value;
    private String unit;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
