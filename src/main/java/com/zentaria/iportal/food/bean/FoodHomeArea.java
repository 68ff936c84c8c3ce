/*
 * Adds to CommonResult one list of area entries as FoodItem objects; it is null until set.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FoodHomeArea extends CommonResult {

    private List<FoodItem> area;

    public List<FoodItem> getArea() {
        return area;
    }

    public void setArea(List<FoodItem> area) {
        this.area = area;
    }
}
