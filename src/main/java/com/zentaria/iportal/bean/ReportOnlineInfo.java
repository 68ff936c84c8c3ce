package com.zentaria.iportal.bean;

/**
 * One work experience row of the online report form: company, position, dates (yyyy/MM/dd), work
 * address and the id of the reason for leaving. A row with no company is not sent.
 */
public class ReportOnlineInfo {
    private String companyName;
    private String position;
    private String startDate;
    private String endDate;
    private String workAddress;
    private String leaveReason;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }
}
