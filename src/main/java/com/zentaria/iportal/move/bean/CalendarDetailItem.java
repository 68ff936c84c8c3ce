/*
 * Groups calendar detail rows under one type: a type name, a color value for that type, and the
 * list of CalendarDetailItemBean rows, which stays null until set.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;
import java.util.List;

public class CalendarDetailItem implements Serializable {

    private String typeName;
    /**
     * The color is kept as a string, and its format is not checked here.
     */
    private String colorValue;
    private List<CalendarDetailItemBean> list;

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

    public List<CalendarDetailItemBean> getList() {
        return list;
    }

    public void setList(List<CalendarDetailItemBean> list) {
        this.list = list;
    }

}
