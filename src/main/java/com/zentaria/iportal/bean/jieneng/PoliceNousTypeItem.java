/*
 * Holds one senseTypeItem string, null until set, with a plain getter and setter.
 */
package com.zentaria.iportal.bean.jieneng;

public class PoliceNousTypeItem {
    private String senseTypeItem;

    public String getSenseTypeItem() {
        return senseTypeItem;
    }

    public void setSenseTypeItem(String senseTypeItem) {
        this.senseTypeItem = senseTypeItem;
    }
}
