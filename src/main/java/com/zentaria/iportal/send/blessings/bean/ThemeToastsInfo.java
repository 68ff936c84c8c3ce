package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * A ready-made blessing text of a theme, with its picture. Accessor names copy the field spelling.
 */
public class ThemeToastsInfo implements Serializable {
    private String toasts_content;
    private String toasts_pic_url;

    public String getToasts_content() {
        return toasts_content;
    }

    public void setToasts_content(String toasts_content) {
        this.toasts_content = toasts_content;
    }

    public String getToasts_pic_url() {
        return toasts_pic_url;
    }

    public void setToasts_pic_url(String toasts_pic_url) {
        this.toasts_pic_url = toasts_pic_url;
    }
}
