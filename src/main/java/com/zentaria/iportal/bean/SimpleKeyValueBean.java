package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * An id with its display text, e.g. a post status of the "my posts" filter (Id, StatusDesc).
 */
public class SimpleKeyValueBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
