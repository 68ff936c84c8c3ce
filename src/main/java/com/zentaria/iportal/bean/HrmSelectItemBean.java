/*
 * Serializable holder for one selectable option: its shown text, its value, a type value, a parent
 * value and whether it is selected, all only stored and read back with no checks.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class HrmSelectItemBean implements Serializable {

    /**
     * Fixed serial version; changing it stops earlier serialized copies of this class from reading
     * back.
     */
    private static final long serialVersionUID = 1L;

    private String parentValue;
    private String text;
    private String typeValue;
    private String value;
    /**
     * Starts as false until setSelect is called.
     */
    private boolean select;

    public String getParentValue() {
        return parentValue;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
