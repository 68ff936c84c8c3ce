/*
 * Holds a label String and a value String with plain accessors. Both are null until set and accept
 * any text.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * A form count: label = Count, value = FormName.
 */
public class FormField2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
