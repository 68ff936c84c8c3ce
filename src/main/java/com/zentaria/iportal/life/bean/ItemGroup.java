/*
 * Groups a list of FloorInfo entries under one name string; both are stored by reference with no
 * copy or null check.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

public class ItemGroup {
    private String name;//图片url 地图楼层可能用到
    private List<FloorInfo> subItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FloorInfo> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<FloorInfo> subItems) {
        this.subItems = subItems;
    }


}
