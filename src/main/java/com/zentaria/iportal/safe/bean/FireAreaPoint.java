/*
 * Leaf of the area tree, reached through the floorList of FireAreaGroup.
 */
package com.zentaria.iportal.safe.bean;

/**
 * A floor with its exit map.
 */
public class FireAreaPoint {

    private String floorName;
    private String imageUrl;

    public String getFloorName() {
        return floorName;
    }

    public String getName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * This setter is named setSafetyMapUrl but fills imageUrl. Anything that fills the object by
     * setter name must supply safetyMapUrl, while readers use getImageUrl.
     */
    public void setSafetyMapUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
