/*
 * Holds three text identifiers of a payment through plain getters and setters with no checks, so
 * any of them may be null or empty.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;

/**
 * Bank side of a payment, read from GetOrderInfoAKDBean's payInfo text.
 */
public class PayInfoBean implements Serializable {

    /**
     * centerSeqId, bankTradeNo and bankOrderNo are separate fields, and nothing here links or
     * compares them.
     */
    private String centerSeqId;
    private String bankTradeNo;
    private String bankOrderNo;

    public String getCenterSeqId() {
        return centerSeqId;
    }

    public void setCenterSeqId(String centerSeqId) {
        this.centerSeqId = centerSeqId;
    }

    public String getBankTradeNo() {
        return bankTradeNo;
    }

    public void setBankTradeNo(String bankTradeNo) {
        this.bankTradeNo = bankTradeNo;
    }

    public String getBankOrderNo() {
        return bankOrderNo;
    }

    public void setBankOrderNo(String bankOrderNo) {
        this.bankOrderNo = bankOrderNo;
    }

}
