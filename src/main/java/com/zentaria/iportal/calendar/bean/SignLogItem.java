/*
 * One sign-log row: description, flag, operation time and colour, all kept as strings.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class SignLogItem implements Serializable {
    private String routeDesc;
    private String routeFlag;
    private String optTime;
    /**
     * SignLogPopup passes this to Color.parseColor for the row's text, tag and connector lines, so
     * it must be a colour string that method accepts or drawing the row throws.
     */
    private String fontColor;

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    public String getRouteFlag() {
        return routeFlag;
    }

    public void setRouteFlag(String routeFlag) {
        this.routeFlag = routeFlag;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
