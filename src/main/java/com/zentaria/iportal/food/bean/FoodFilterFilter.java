/*
 * One filter block inside FoodFilter: multis is a flat FoodItem list and singles a list of titled
 * FoodFilterFilterItem groups; both have setters only.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

public class FoodFilterFilter {

    private List<FoodItem> multis;
    private List<FoodFilterFilterItem> singles;

    public void setMultis(List<FoodItem> multis) {
        this.multis = multis;
    }

    public void setSingles(List<FoodFilterFilterItem> singles) {
        this.singles = singles;
    }
}
