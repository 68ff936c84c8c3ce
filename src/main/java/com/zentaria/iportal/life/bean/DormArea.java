/*
 * Holder of an area name and its building list, written by setAreaName and setBuildingList.
 * getBuildings returns the stored list itself, which is null until set.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

/**
 * A dorm area with its buildings.
 */
public class DormArea {

    private String name;
    private List<BuildingBean> buildings;

    public String getName() {
        return name;
    }

    public void setAreaName(String name) {
        this.name = name;
    }

    public List<BuildingBean> getBuildings() {
        return buildings;
    }

    public void setBuildingList(List<BuildingBean> buildings) {
        this.buildings = buildings;
    }
}
