/*
 * Holds one help record in eight string fields, each with a plain getter and setter and no checks
 * or conversion. Unlike the other heart beans here, it extends nothing.
 */
package com.zentaria.iportal.heart.bean;

/**
 * One help record: the employee, the in-service status, the match status, the help time and the
 * points and bonus earned. The optional fields may be empty.
 */
public class HeartRecordItemBean {
    /**
     * Number, name and sex of the helped employee, each stored as a string.
     */
    private String empNo;
    private String empName;
    private String empSex;
    private String inStatus;
    /**
     * The field and its getter and setter all use the spelling matchStaus, so a rename has to
     * change all three together.
     */
    private String matchStaus;
    /**
     * The help time is stored as a string; no date format is parsed or enforced.
     */
    private String helpTime;
    /**
     * Points and bonus are strings, so they must be parsed before they can be added up.
     */
    private String points;
    private String bonus;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getInStatus() {
        return inStatus;
    }

    public void setInStatus(String inStatus) {
        this.inStatus = inStatus;
    }

    public String getMatchStaus() {
        return matchStaus;
    }

    public void setMatchStaus(String matchStaus) {
        this.matchStaus = matchStaus;
    }

    public String getHelpTime() {
        return helpTime;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
