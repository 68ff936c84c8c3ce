package com.zentaria.iportal.bean;

/**
 * Carries six course sign-in values on top of CommonResult, named for absences and for due, enter,
 * out, register and vacate sign-ins, each held as a String. None is parsed here, so a caller
 * summing or comparing them must convert each, and a null or non-numeric value makes
 * Integer.parseInt throw NumberFormatException.
 */
public class MicroClassAttendanceInfo extends CommonResult {

    /**
     * The field ends in a lowercase cnt, so its accessors are getCourseAbsentcnt and
     * setCourseAbsentcnt.
     */
    private String courseAbsentcnt;
    private String courseSignDue;
    private String courseSignEnter;
    private String courseSignOut;
    private String courseSignRegister;
    private String courseSignVacate;

    public String getCourseAbsentcnt() {
        return courseAbsentcnt;
    }

    public void setCourseAbsentcnt(String courseAbsentcnt) {
        this.courseAbsentcnt = courseAbsentcnt;
    }

    public String getCourseSignDue() {
        return courseSignDue;
    }

    public void setCourseSignDue(String courseSignDue) {
        this.courseSignDue = courseSignDue;
    }

    public String getCourseSignEnter() {
        return courseSignEnter;
    }

    public void setCourseSignEnter(String courseSignEnter) {
        this.courseSignEnter = courseSignEnter;
    }

    public String getCourseSignOut() {
        return courseSignOut;
    }

    public void setCourseSignOut(String courseSignOut) {
        this.courseSignOut = courseSignOut;
    }

    public String getCourseSignRegister() {
        return courseSignRegister;
    }

    public void setCourseSignRegister(String courseSignRegister) {
        this.courseSignRegister = courseSignRegister;
    }

    public String getCourseSignVacate() {
        return courseSignVacate;
    }

    public void setCourseSignVacate(String courseSignVacate) {
        this.courseSignVacate = courseSignVacate;
    }
}
