package com.zentaria.iportal.life.bean;

/**
 * An icon of the life home or area list. name holds the server id of an area, so getId and getTitle read it too.
 */
public class LifeHomeItem {

    private String iconUrl;
    private String name;
    private String mapUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
