package com.zentaria.iportal.life.bean;

/**
 * A size choice: its code and the name shown.
 */
public class SizeItem {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setKey(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public void setValue(String name) {
        this.name = name;
    }
}
