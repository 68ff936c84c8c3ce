package com.zentaria.iportal.move.bean;

import java.io.Serializable;

/**
 * Holds the raw reply of the network time request (NetworkTimeUtils.getTaobaoTime), so a caller
 * can inspect what the time server answered.
 */
public class ServiceCardTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
