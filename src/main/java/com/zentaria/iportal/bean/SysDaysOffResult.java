/*
 * Extends CommonResult with three String values: haea_code, haea_times and sysHours. The hours are
 * kept as text, so any arithmetic needs parsing first.
 */
package com.zentaria.iportal.bean;

public class SysDaysOffResult extends CommonResult {

    private String haea_code;
    private String haea_times;
    private String sysHours;

    /**
     * The accessor names keep the underscore of the field names.
     */
    public String getHaea_code() {
        return haea_code;
    }

    public void setHaea_code(String haea_code) {
        this.haea_code = haea_code;
    }

    public String getHaea_times() {
        return haea_times;
    }

    public void setHaea_times(String haea_times) {
        this.haea_times = haea_times;
    }

    public String getSysHours() {
        return sysHours;
    }

    public void setSysHours(String sysHours) {
        this.sysHours = sysHours;
    }
}
