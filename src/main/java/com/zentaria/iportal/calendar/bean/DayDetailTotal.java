/*
 * Groups the DayDetailTotalItem rows of one type, together with that type's id, name and colour
 * value.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;
import java.util.List;

public class DayDetailTotal implements Serializable {

    private String typeId;
    private String typeName;
    /**
     * colorValue is plain text, and its format is not checked.
     */
    private String colorValue;
    /**
     * setList keeps the list as passed, so the caller and this object share it. The field stays
     * null until it is set.
     */
    private List<DayDetailTotalItem> list;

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

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public List<DayDetailTotalItem> getList() {
        return list;
    }

    public void setList(List<DayDetailTotalItem> list) {
        this.list = list;
    }

}
