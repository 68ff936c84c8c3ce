/*
 * Pairs a time text with a description for one step of an order; both strings are stored and
 * returned as given.
 */
package com.zentaria.iportal.food.bean;

/**
 * One step of an order's history.
 */
public class OrderChange {

    private String time;
    private String descn;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescn() {
        return descn;
    }

    public void setDescn(String descn) {
        this.descn = descn;
    }
}
