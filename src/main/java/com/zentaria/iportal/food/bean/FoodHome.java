/*
 * Reply of the food home page, adding to the CommonResult fields three lists: banners and menus as
 * FoodItem lists and modules as FoodModule sections. Each has a getter and setter and stays null
 * until it is set.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Food home page: banners, menu buttons and modules.
 */
public class FoodHome extends CommonResult {

    private List<FoodItem> banners;
    private List<FoodItem> menus;
    private List<FoodModule> modules;

    public List<FoodItem> getBanners() {
        return banners;
    }

    public void setBanners(List<FoodItem> banners) {
        this.banners = banners;
    }

    public List<FoodItem> getMenus() {
        return menus;
    }

    public void setMenus(List<FoodItem> menus) {
        this.menus = menus;
    }

    public List<FoodModule> getModules() {
        return modules;
    }

    public void setModules(List<FoodModule> modules) {
        this.modules = modules;
    }
}
