package com.zentaria.iportal.cashpayment.othercategories.bean;

import java.io.Serializable;

/**
 * One key/value line of a payment's details, with the value's colour text.
 */
public class BaseInfoPaymentDetailsBean implements Serializable {

    public BaseInfoPaymentDetailsBean(String key, String value, String color) {
        this.key = key;
        this.value = value;
        this.color = color;
    }

    private String key;
    private String value;
    private String color;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
