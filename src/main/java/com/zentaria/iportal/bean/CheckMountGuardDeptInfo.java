/*
 * The department part of CheckMountGuard: affirmStation, an exception type and reason, and
 * whetherHavePay, all as Strings.
 */
package com.zentaria.iportal.bean;

public class CheckMountGuardDeptInfo {

    private String affirmStation;
    private String exceptionReason;
    /**
     * exceptionType and exceptionReason are separate fields; nothing here requires a reason when a
     * type is set, or the reverse.
     */
    private String exceptionType;
    /**
     * whetherHavePay is text rather than a boolean, so callers compare its value and must handle
     * null.
     */
    private String whetherHavePay;

    public String getAffirmStation() {
        return affirmStation;
    }

    public void setAffirmStation(String affirmStation) {
        this.affirmStation = affirmStation;
    }

    public String getExceptionReason() {
        return exceptionReason;
    }

    public void setExceptionReason(String exceptionReason) {
        this.exceptionReason = exceptionReason;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getWhetherHavePay() {
        return whetherHavePay;
    }

    public void setWhetherHavePay(String whetherHavePay) {
        this.whetherHavePay = whetherHavePay;
    }
}
