/*
 * A labelled block under a FoodFilterLocation: group names the block and foodBaseItem holds its
 * FoodItem entries, both readable and writable.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

public class FoodFilterLocationChild {

    private String group;
    private List<FoodItem> foodBaseItem;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<FoodItem> getFoodBaseItem() {
        return foodBaseItem;
    }

    public void setFoodBaseItem(List<FoodItem> foodBaseItem) {
        this.foodBaseItem = foodBaseItem;
    }
}
