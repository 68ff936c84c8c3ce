/*
 * Pairs a text with a label; both getters return an empty string in place of null, while the
 * constructor and setters store values as given.
 */
package com.zentaria.iportal.secondhandmarket.bean;

public class TextLabel {
    private String text;
    private String label;


    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TextLabel(String text, String label) {
        this.text = text;
        this.label = label;
    }
}
