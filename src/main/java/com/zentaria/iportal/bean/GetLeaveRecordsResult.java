/*
 * Adds to CommonResult a list of leave records and two hour totals, thours and tx_thours.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetLeaveRecordsResult extends CommonResult {

    private List<LeaveRecordInfo> leaveRecordInfo;
    /**
     * Both totals are Strings taken as sent; they are not computed from leaveRecordInfo, so they
     * need not match a sum over it.
     */
    private String thours;
    private String tx_thours;

    public List<LeaveRecordInfo> getLeaveRecordInfo() {
        return leaveRecordInfo;
    }

    public void setLeaveRecordInfo(List<LeaveRecordInfo> leaveRecordInfo) {
        this.leaveRecordInfo = leaveRecordInfo;
    }

    public String getThours() {
        return thours;
    }

    public void setThours(String thours) {
        this.thours = thours;
    }

    public String getTx_thours() {
        return tx_thours;
    }

    public void setTx_thours(String tx_thours) {
        this.tx_thours = tx_thours;
    }
}
