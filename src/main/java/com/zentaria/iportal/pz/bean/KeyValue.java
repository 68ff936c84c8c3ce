/*
 * Pairs a title String with a value String through plain accessors. Both are null until set and
 * take any text.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * A title and its value.
 */
public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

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
