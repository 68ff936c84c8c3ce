/*
 * Top level of the location lists in FoodFilter. text and value have getters and setters, while
 * the child groups in cLocations, of type FoodFilterLocationChild, can only be set.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

/**
 * A location of the food filter with its child locations.
 */
public class FoodFilterLocation {

    private String text;
    private String value;
    private List<FoodFilterLocationChild> cLocations;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setcLocations(List<FoodFilterLocationChild> cLocations) {
        this.cLocations = cLocations;
    }
}
