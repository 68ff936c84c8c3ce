/*
 * A plain Serializable pair of strings, key and value, forming one row of a module display block.
 * Both stay null until their setters run.
 */
package com.zentaria.iportal.module.bean;

import java.io.Serializable;

/**
 * One key/value row of a module display block.
 */
public class ModuleTitleBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
