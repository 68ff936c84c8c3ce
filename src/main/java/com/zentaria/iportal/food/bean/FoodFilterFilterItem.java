/*
 * A titled group of FoodItem choices inside the singles list of a FoodFilterFilter; it has setters
 * only.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

public class FoodFilterFilterItem {

    private String text;
    private List<FoodItem> items;

    public void setText(String text) {
        this.text = text;
    }

    public void setItems(List<FoodItem> items) {
        this.items = items;
    }
}
