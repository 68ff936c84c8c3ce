/*
 * Describes one flag icon that a calendar day can carry: its type code, name and image reference,
 * held as strings with plain accessors.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class CalendarBaseDayFlag implements Serializable {

    /**
     * iconType is a string code, and nothing here limits its values.
     */
    private String iconType;
    private String iconName;
    private String iconImg;

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

}
