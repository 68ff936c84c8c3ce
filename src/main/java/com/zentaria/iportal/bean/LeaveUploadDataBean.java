package com.zentaria.iportal.bean;

/**
 * Header of the leave-attachment upload screen (Func SelfService-PaidLeaveAttachementGDP2, the "r"
 * field read with fastjson): the employee's name and leave dates, and the undertaking letter the
 * screen shows in a popup when ShowMessage is "1".
 */
public class LeaveUploadDataBean extends CommonResult {

    private String name;
    private String startDate;
    private String endDate;
    private String messageUrl;
    private String showMessage;
    private String letterUndertaking;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getLetterUndertaking() {
        return letterUndertaking;
    }

    public void setLetterUndertaking(String letterUndertaking) {
        this.letterUndertaking = letterUndertaking;
    }

}
