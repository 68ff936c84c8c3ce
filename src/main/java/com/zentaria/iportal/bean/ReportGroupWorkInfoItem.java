/*
 * Describes one past job as six strings: company name and address, position, start and end dates,
 * and leave reason, plus a record id. Dates stay text; nothing parses or compares them, so whoever
 * fills or reads the item must check their order and validity.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class ReportGroupWorkInfoItem implements Serializable {

    private String companyName;
    private String reportpPosition;

    /**
     * This getter is declared before the id field, but Java resolves fields regardless of textual
     * order, so it returns the id set by setId.
     */
    public String getId() {
        return id;
    }

    private String id;
    private String startDate;
    private String endDate;
    private String companyAddress;
    private String leaveReason;

    public String getCompanyName() {
        return companyName;
    }

    public String getReportpPosition() {
        return reportpPosition;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setReportpPosition(String reportpPosition) {
        this.reportpPosition = reportpPosition;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }
}
