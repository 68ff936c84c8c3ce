/*
 * One attendance row as a key and value pair of strings; duplicate keys in a list stay as separate
 * rows.
 */
package com.zentaria.iportal.bean;

public class ResignationAttendanceItem {

    private String itemKey;
    private String itemValue;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
