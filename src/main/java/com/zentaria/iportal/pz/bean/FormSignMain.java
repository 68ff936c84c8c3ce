/*
 * Holds one head line of a form as three Strings: title, colour and content. The colour stays
 * text; nothing here parses or validates it.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * A head line of a form waiting to be signed.
 */
public class FormSignMain implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String color;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
