/*
 * Carries the state of one name-removal track: a dimission date, leave type, next action, message,
 * an isOK text flag, and two lists, RemoveNameTrackItemDetail rows for absent hours and
 * RemoveNameTrackItemLog rows for signing steps. The lists and the flag are set independently and
 * nothing here checks that they agree.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RemoveNameTrack {

    private List<RemoveNameTrackItemDetail> absentHourDetail;
    private String dimissionDate;
    /**
     * isOK is a String, not a boolean, so callers compare its text; under JavaBeans naming its
     * property is "isOK" because the getter uses the get prefix.
     */
    private String isOK;
    private String leaveType;
    private String msg;
    private String nextAction;
    private List<RemoveNameTrackItemLog> signLog;

    public List<RemoveNameTrackItemDetail> getAbsentHourDetail() {
        return absentHourDetail;
    }

    public void setAbsentHourDetail(List<RemoveNameTrackItemDetail> absentHourDetail) {
        this.absentHourDetail = absentHourDetail;
    }

    public String getDimissionDate() {
        return dimissionDate;
    }

    public void setDimissionDate(String dimissionDate) {
        this.dimissionDate = dimissionDate;
    }

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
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

    /**
     * Returns the stored list reference without copying; null until setSignLog runs.
     */
    public List<RemoveNameTrackItemLog> getSignLog() {
        return signLog;
    }

    public void setSignLog(List<RemoveNameTrackItemLog> signLog) {
        this.signLog = signLog;
    }
}
