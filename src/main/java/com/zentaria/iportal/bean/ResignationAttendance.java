/*
 * Holds a resignation attendance confirmation: employee number and name, a confirm date and
 * status, an isOK flag, a message, the next action and a list of ResignationAttendanceItem key and
 * value rows. Every field but the list is text, and none is checked against another.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ResignationAttendance {

    private List<ResignationAttendanceItem> attendanceData;
    private String confirmDate;
    private String confirmStatus;
    /**
     * Under JavaBeans naming, the EMPNAME and EMPNO properties keep their capitals because their
     * first two letters are uppercase.
     */
    private String EMPNAME;
    private String EMPNO;
    private String isOK;
    private String msg;
    private String nextAction;

    /**
     * Returns the held list itself; an unset list is null rather than empty.
     */
    public List<ResignationAttendanceItem> getAttendanceData() {
        return attendanceData;
    }

    public void setAttendanceData(List<ResignationAttendanceItem> attendanceData) {
        this.attendanceData = attendanceData;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getEMPNAME() {
        return EMPNAME;
    }

    public void setEMPNAME(String EMPNAME) {
        this.EMPNAME = EMPNAME;
    }

    public String getEMPNO() {
        return EMPNO;
    }

    public void setEMPNO(String EMPNO) {
        this.EMPNO = EMPNO;
    }

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNextAction() {
        return nextAction;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }
}
