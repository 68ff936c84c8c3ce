/*
 * Holds a key and a value string. Both getters return an empty string for null, so new
 * KeyValue(null, "x") reports key "" and value "x".
 */
package com.zentaria.iportal.event;

public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
