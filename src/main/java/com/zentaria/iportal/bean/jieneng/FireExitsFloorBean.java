/*
 * Leaf of the area, building and floor tree: a floor name and a safety map URL string, both null
 * until set.
 */
package com.zentaria.iportal.bean.jieneng;

public class FireExitsFloorBean {
    private String floorName;
    private String safetyMapUrl;

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getSafetyMapUrl() {
        return safetyMapUrl;
    }

    public void setSafetyMapUrl(String safetyMapUrl) {
        this.safetyMapUrl = safetyMapUrl;
    }
}
