/*
 * Plain Serializable holder with five String fields and a getter and setter for each, with no
 * conversion or checks. Every field starts null. The success flag isOK is a String, so callers
 * compare its text rather than a boolean.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;

public class InsertBrandPaymentBean implements Serializable {
    /**
     *判断成功或失败的标记
     */
    private String isOK;
    /**
     * 向用户显示的消息
     */
    private String msg;
    private String dialogType;
    /**
     * 服务器IP
     */
    private String serverIP;
    /**
     * 品牌替换编号
     */
    private String brandPaymentNo;

    /**
     * Returns the raw flag text, or null if it was never set.
     */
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

    public String getBrandPaymentNo() {
        return brandPaymentNo;
    }

    public void setBrandPaymentNo(String brandPaymentNo) {
        this.brandPaymentNo = brandPaymentNo;
    }
}
