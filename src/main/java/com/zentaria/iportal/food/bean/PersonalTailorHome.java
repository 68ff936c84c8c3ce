/*
 * Holds the personal-tailor home page reply: CommonResult's fields, banner items, the everywhere
 * section and two meal blocks, passingly and repast, which share the TailorMeal shape. Each part
 * is stored as given and may be null, so a screen reading it must check each part before use.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Personal-tailor home page.
 */
public class PersonalTailorHome extends CommonResult {

    private List<FoodItem> banners;
    private PersonalTailorSection everyWhere;
    private TailorMeal passingly;
    private TailorMeal repast;

    public List<FoodItem> getBanners() {
        return banners;
    }

    public void setBanners(List<FoodItem> banners) {
        this.banners = banners;
    }

    public PersonalTailorSection getEveryWhere() {
        return everyWhere;
    }

    public void setEveryWhere(PersonalTailorSection everyWhere) {
        this.everyWhere = everyWhere;
    }

    public TailorMeal getPassingly() {
        return passingly;
    }

    public void setPassingly(TailorMeal passingly) {
        this.passingly = passingly;
    }

    public TailorMeal getRepast() {
        return repast;
    }

    public void setRepast(TailorMeal repast) {
        this.repast = repast;
    }
}
