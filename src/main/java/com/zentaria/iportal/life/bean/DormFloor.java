/*
 * Holder of a floor name and its room-type list, filled by setFloorName and setTypeList; the list
 * comes back as stored and is null until set.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

public class DormFloor {

    private String name;
    private List<DormRoomType> types;

    public String getName() {
        return name;
    }

    public void setFloorName(String name) {
        this.name = name;
    }

    public List<DormRoomType> getTypes() {
        return types;
    }

    public void setTypeList(List<DormRoomType> types) {
        this.types = types;
    }
}
