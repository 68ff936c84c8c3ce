/*
 * One measured row of a health check: the item name, its value and the limits it is judged
 * against, all as text.
 */
package com.zentaria.iportal.bean;

public class HealthInfoItem {

    private String item;
    private String limits;
    private String value;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
