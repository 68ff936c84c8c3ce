/*
 * Describes one calendar button with four strings: a type code, a display name, an icon image
 * reference and a verification mode. Each is stored and returned unchanged.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

/**
 * Serializable with only String fields, so instances can pass through Java serialization as they
 * are.
 */
public class CalendarBaseBtnList implements Serializable {

    private String btnType;
    private String btnName;
    private String iconImg;
    /**
     * The field keeps the spelling verficationMode, and its accessors repeat that spelling.
     */
    private String verficationMode;

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getVerficationMode() {
        return verficationMode;
    }

    public void setVerficationMode(String verficationMode) {
        this.verficationMode = verficationMode;
    }

}
