package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One title/value line of a month's sheet (the list of AtyMouldItemBean). fontColor colours both
 * texts when set; isBold "1" shows them bold.
 */
public class AtyMouldListBean implements Serializable {

    private String title;
    private String value;
    private String fontColor;
    private String isBold;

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

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }
}
