package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * A plain result with the food spec items some replies carry.
 */
public class CResult extends CommonResult {

    private List<FoodSpec> items;

    public List<FoodSpec> getItems() {
        return items;
    }

    public void setItems(List<FoodSpec> items) {
        this.items = items;
    }
}
