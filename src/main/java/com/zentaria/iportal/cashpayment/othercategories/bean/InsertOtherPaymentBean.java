/*
 * Serializable data holder for a response with five string fields (status text, message, dialog
 * type, server address and payment number), each with a getter and a setter, and no validation or
 * parsing.
 */
package com.zentaria.iportal.cashpayment.othercategories.bean;

import java.io.Serializable;

public class InsertOtherPaymentBean implements Serializable {

    /**
     * Like the message and the other fields, the status stays null until its setter is called.
     */
    private String isOK;
    private String msg;
    private String dialogType;
    private String serverIP;
    private String otherPaymentNo;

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

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getOtherPaymentNo() {
        return otherPaymentNo;
    }

    public void setOtherPaymentNo(String otherPaymentNo) {
        this.otherPaymentNo = otherPaymentNo;
    }
}
