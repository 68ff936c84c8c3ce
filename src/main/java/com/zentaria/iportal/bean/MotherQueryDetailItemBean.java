package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One line of a mother-room application's detail: its title (key), its value (val) and the
 * colour of the value (e.g. "#333333").
 */
public class MotherQueryDetailItemBean implements Serializable {

    private String key;
    private String val;
    private String color;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
