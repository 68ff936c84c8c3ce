/*
 * One key/value header entry with a colour for its value, all held as strings with plain
 * accessors.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class TotalHeadItem implements Serializable {

    private String itemKey;
    private String itemValue;
    /**
     * itemValueColor applies to itemValue, not itemKey, and no colour format is checked here.
     */
    private String itemValueColor;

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

    public String getItemValueColor() {
        return itemValueColor;
    }

    public void setItemValueColor(String itemValueColor) {
        this.itemValueColor = itemValueColor;
    }

}
