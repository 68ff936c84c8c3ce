/*
 * Serializable name/value pair of Strings for one line of a tracked form.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One title/value line of a tracked form.
 */
public class RouteOption implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; no checks are made.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
