/*
 * Plain holder that pairs a code with its display label; both are strings that stay null until
 * set.
 */
package com.zentaria.iportal.food.bean;

/**
 * A code and its label.
 */
public class FoodSpec {

    private String code;
    private String label;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
