/*
 * One text/value pair of ToDayEveryDay's list; both are Strings with plain accessors and no
 * checks.
 */
package com.zentaria.iportal.bean;

public class ToDayEveryDayList {

    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
