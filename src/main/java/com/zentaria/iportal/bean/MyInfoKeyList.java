/*
 * Holds one key/value line with a colour string, all stored as given. Despite the name it is a
 * single entry; MyInfos holds lists of it.
 */
package com.zentaria.iportal.bean;

public class MyInfoKeyList {

    private String color;
    private String key;
    private String value;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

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
}
