/*
 * One row of the entrance exception list: a gate name, a floor, a status and the time it took
 * effect.
 */
package com.zentaria.iportal.bean;

public class EntranceExceptionList {

    /**
     * effectiveTime stays a String, so ordering rows by it needs parsing.
     */
    private String effectiveTime;
    private String floor;
    private String gateCentryName;
    /**
     * status is free text with no set of values enforced here, so any display that maps it must
     * handle unknown strings.
     */
    private String status;

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getGateCentryName() {
        return gateCentryName;
    }

    public void setGateCentryName(String gateCentryName) {
        this.gateCentryName = gateCentryName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
