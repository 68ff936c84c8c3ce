/*
 * One row of KeyPostAllowance: a month, a sendDate, a confirmStatus with its confirmDate, and k,
 * all strings with no parsing or checks.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape, and
 * most changes to its members change that value and stop earlier serialized copies from reading
 * back.
 */
public class KeyPostAllowanceInfo implements Serializable {

    private String confirmDate;
    private String confirmStatus;
    private String k;
    private String month;
    private String sendDate;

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

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
