/*
 * Plain serializable holder of six String properties, each set and read through its own accessor
 * pair with no checks or conversion, so any property never set stays null.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One leave record: fieldName = Leave_Type, fieldLabel = Leave_Hours, fieldType = Start_Time, fieldValue = End_Time,
 * fieldHint = Form_Status, fieldOrder = Leave_Reason.
 */
public class PzFormField implements Serializable {

    /**
     * Fixed at 1, so Java serialization still accepts an older stream after fields change; a field
     * missing from that stream comes back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every value here is a String, including the ones the class comment ties to times and hours,
     * so parsing and range checks are up to whoever reads them.
     */
    private String fieldName;
    private String fieldLabel;
    private String fieldType;
    private String fieldValue;
    private String fieldHint;
    private String fieldOrder;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldHint() {
        return fieldHint;
    }

    public void setFieldHint(String fieldHint) {
        this.fieldHint = fieldHint;
    }

    public String getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

}
