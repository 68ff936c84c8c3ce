/*
 * Describes one kind of calendar day by typeId, typeName, typeValue and background colour, plus a
 * boolean flag.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class CalendarBaseDayType implements Serializable {

    private String typeId;
    private String typeName;
    private String typeValue;
    /**
     * bgColor is stored as text with no colour format check, so a bad value fails only where it is
     * parsed.
     */
    private String bgColor;
    /**
     * flag is the only non-string field. It is false until setFlag is called and is not derived
     * from the other fields.
     */
    private boolean flag;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
