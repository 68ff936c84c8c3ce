package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One shoe-box area of QueryChangeShoeBoxAreaResult: the code sent back when applying and the name shown.
 */
public class ShoeBoxArea implements Serializable {
    private String strAreaCode;
    private String strAreaName;

    public String getStrAreaCode() {
        return strAreaCode;
    }

    public void setStrAreaCode(String strAreaCode) {
        this.strAreaCode = strAreaCode;
    }

    public String getStrAreaName() {
        return strAreaName;
    }

    public void setStrAreaName(String strAreaName) {
        this.strAreaName = strAreaName;
    }
}
