/*
 * Holds the order-info reply as text fields only, in a Serializable class, so it can go through
 * Java serialization as long as every field stays a String. Getters and setters store and return
 * values as given, with no checks.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;

/**
 * Reply of the order-info call. payInfo is a JSON text read further as PayInfoBean.
 */
public class GetOrderInfoAKDBean implements Serializable {

    /**
     * isOK and msg are plain text, and nothing here checks them, so callers must compare isOK
     * themselves.
     */
    private String isOK;
    private String msg;
    private String orderStatus;
    private String isUpload;
    /**
     * totalPrice stays a String, so no rounding happens here: the server's text is kept exactly,
     * and a caller who needs a number must parse it.
     */
    private String totalPrice;
    private String payTime;
    private String orderInfo;
    /**
     * payInfo is stored unparsed and this class never reads it, so a malformed or empty value only
     * fails at the point where a caller turns it into a PayInfoBean.
     */
    private String payInfo;
    private String deptName;
    private String empIdCard;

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmpIdCard() {
        return empIdCard;
    }

    public void setEmpIdCard(String empIdCard) {
        this.empIdCard = empIdCard;
    }

}
