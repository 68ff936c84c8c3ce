/*
 * Holds one order entry as five Strings with plain accessors. The two URL fields are stored
 * unchecked, and no field is required, so each may be null when read.
 */
package com.zentaria.iportal.bean;

public class OrderInfo {

    /**
     * orderId is text and is never parsed here, so identifiers with letters or leading zeros
     * survive unchanged.
     */
    private String orderId;
    private String orderImageUrl;
    private String productDesc;
    private String productName;
    private String webUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public void setOrderImageUrl(String orderImageUrl) {
        this.orderImageUrl = orderImageUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
