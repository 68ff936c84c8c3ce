/*
 * Holds the food-search filter lists, which this class only lets callers set. styles and orders
 * are FoodItem lists, pLocations are FoodFilterLocation entries grouping FoodItem children, and
 * filters are FoodFilterFilter blocks.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Filter choices of the food search.
 */
public class FoodFilter extends CommonResult {

    private List<FoodItem> styles;
    private List<FoodItem> orders;
    private List<FoodFilterLocation> pLocations;
    private List<FoodFilterFilter> filters;

    public void setStyles(List<FoodItem> styles) {
        this.styles = styles;
    }

    public void setOrders(List<FoodItem> orders) {
        this.orders = orders;
    }

    public void setpLocations(List<FoodFilterLocation> pLocations) {
        this.pLocations = pLocations;
    }

    public void setFilters(List<FoodFilterFilter> filters) {
        this.filters = filters;
    }
}
