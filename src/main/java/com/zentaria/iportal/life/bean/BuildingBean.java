/*
 * Holder of a building name and its floor list. setBuildingName and setFloorList fill what getName
 * and getFloors return, and the list is returned as the same reference.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

/**
 * A dorm building with its floors.
 */
public class BuildingBean {

    private String name;
    private List<DormFloor> floors;

    public String getName() {
        return name;
    }

    public void setBuildingName(String name) {
        this.name = name;
    }

    public List<DormFloor> getFloors() {
        return floors;
    }

    public void setFloorList(List<DormFloor> floors) {
        this.floors = floors;
    }
}
