/*
 * One total row: title, value, status, a bold flag, a font colour, an icon address and a form
 * code. Each is a string set and returned unchanged.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

/**
 * Its fields match DayDetailTotalItem, yet the two are unrelated types, so one cannot be passed
 * where the other is expected.
 */
public class TotalItem implements Serializable {

    private String title;
    private String value;
    private String status;
    /**
     * isBold is text, not a boolean, so a reader must compare it against whatever string means
     * bold.
     */
    private String isBold;
    private String fontColor;
    private String iconUrl;
    private String formCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

}
