/*
 * Holds one choice of the enroll pop-up as two strings, a code and the text shown, and is
 * Serializable.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A choice of the enroll pop-up: code and value shown.
 */
public class EnrollPopupItemBean implements Serializable {

    /**
     * Fixed serialization version; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String typeCode;
    private String typeValue;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
