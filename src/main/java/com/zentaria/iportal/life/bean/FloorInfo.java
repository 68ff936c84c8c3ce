/*
 * Pairs a floor name with the url of its map, filled through setFloorName and setSafetyMapUrl and
 * read by getName and getMapUrl.
 */
package com.zentaria.iportal.life.bean;

public class FloorInfo {

    private String name;
    private String mapUrl;

    public String getName() {
        return name;
    }

    public void setFloorName(String name) {
        this.name = name;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setSafetyMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
