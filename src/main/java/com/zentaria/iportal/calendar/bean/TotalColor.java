/*
 * Pairs a strIndex and a menuId with a colour string; all three are stored and returned as given.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class TotalColor implements Serializable {

    /**
     * strIndex is a string, so any numeric use needs parsing by the reader, for example "3" to 3.
     */
    private String strIndex;
    private String menuId;
    private String color;

    public String getStrIndex() {
        return strIndex;
    }

    public void setStrIndex(String strIndex) {
        this.strIndex = strIndex;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
