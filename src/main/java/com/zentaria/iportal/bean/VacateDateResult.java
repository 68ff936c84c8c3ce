/*
 * A reply holding three text values (haeaCode, haeaTimes, sysHours) on top of CommonResult; none
 * is parsed or checked here.
 */
package com.zentaria.iportal.bean;

public class VacateDateResult extends CommonResult {

    private String haeaCode;
    private String haeaTimes;
    /**
     * sysHours is text; parse it before comparing or adding hours.
     */
    private String sysHours;

    public String getHaeaCode() {
        return haeaCode;
    }

    public void setHaeaCode(String haeaCode) {
        this.haeaCode = haeaCode;
    }

    public String getHaeaTimes() {
        return haeaTimes;
    }

    public void setHaeaTimes(String haeaTimes) {
        this.haeaTimes = haeaTimes;
    }

    public String getSysHours() {
        return sysHours;
    }

    public void setSysHours(String sysHours) {
        this.sysHours = sysHours;
    }
}
