/*
 * Top of a three-level tree that runs from area to building (FireAreaGroup) to floor
 * (FireAreaPoint). Each level returns its name through both its own getter and a shared getName,
 * so code can walk the tree by getName alone.
 */
package com.zentaria.iportal.safe.bean;

import java.util.List;

/**
 * A fire-exit area with its buildings.
 */
public class FireArea {

    private String areaName;
    private List<FireAreaGroup> buildList;

    public String getAreaName() {
        return areaName;
    }

    public String getName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<FireAreaGroup> getBuildList() {
        return buildList;
    }

    public void setBuildList(List<FireAreaGroup> buildList) {
        this.buildList = buildList;
    }
}
