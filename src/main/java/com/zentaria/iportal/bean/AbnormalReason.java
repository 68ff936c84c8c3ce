package com.zentaria.iportal.bean;

public class AbnormalReason {

    private String reason;
    private String reasonId;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    /** The name SimpleTextAdapter shows in the abnormal-attendance form's spinner. */
    @Override
    public String toString() {
        return reason;
    }
}
