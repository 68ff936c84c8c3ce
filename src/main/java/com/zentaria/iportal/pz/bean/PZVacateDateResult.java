/*
 * Holds four leave figures as Strings in a CommonResult reply, with plain accessors and no
 * conversion between them.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Leave base information (GetLeaveBaseInfoResult): HAEA_CODE, HAEA_TIMES, SysHours and LeaveHours.
 */
public class PZVacateDateResult extends CommonResult {

    private static final long serialVersionUID = 1L;

    private String haeaCode;
    private String haeaTimes;
    /**
     * Hours are kept as text, so a caller doing arithmetic must parse them. For example, "7.5"
     * gives 7.5 through Double.parseDouble, and a null field fails to parse.
     */
    private String sysHours;
    private String leaveHours;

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

    public String getLeaveHours() {
        return leaveHours;
    }

    public void setLeaveHours(String leaveHours) {
        this.leaveHours = leaveHours;
    }

}
