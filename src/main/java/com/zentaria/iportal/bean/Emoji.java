/*
 * Pairs a text token with an int resid; the int starts at 0, not null, when it has never been set.
 */
package com.zentaria.iportal.bean;

public class Emoji {

    private int resid;
    private String text;

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
