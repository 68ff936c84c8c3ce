/*
 * Serializable icon entry with three string fields and plain accessors; nothing is parsed or
 * checked.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

public class CalendarInfo implements Serializable {
    private String iconType;  //图标字符
    /**
     * A String rather than a boolean, so an unset value reads as null, not false.
     */
    private String iconimg;  //类型 true代表图片，false代表图标图片
    private String iconname;

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconimg() {
        return iconimg;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
