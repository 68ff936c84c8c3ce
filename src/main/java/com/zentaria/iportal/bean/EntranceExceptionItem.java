/*
 * One title and value line, the shape in which EntranceException's listItem holds its entries;
 * both are text.
 */
package com.zentaria.iportal.bean;

public class EntranceExceptionItem {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
