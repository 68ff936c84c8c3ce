/*
 * Adds to CommonResult a list of MenuNews, stored by reference and null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetAPPNewsResult extends CommonResult {

    private List<MenuNews> menuNews;

    public List<MenuNews> getMenuNews() {
        return menuNews;
    }

    public void setMenuNews(List<MenuNews> menuNews) {
        this.menuNews = menuNews;
    }
}
