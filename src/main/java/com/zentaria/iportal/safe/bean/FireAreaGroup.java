/*
 * Middle level of the area tree: FireArea lists these in buildList, and each one holds its floors
 * as FireAreaPoint entries.
 */
package com.zentaria.iportal.safe.bean;

import java.util.List;

/**
 * A building with its floors.
 */
public class FireAreaGroup {

    private String buildName;
    private List<FireAreaPoint> floorList;

    public String getBuildName() {
        return buildName;
    }

    /**
     * Returns the same buildName as getBuildName, so code that reads every tree level by getName
     * works here too.
     */
    public String getName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public List<FireAreaPoint> getFloorList() {
        return floorList;
    }

    public void setFloorList(List<FireAreaPoint> floorList) {
        this.floorList = floorList;
    }
}
