package com.zentaria.iportal.life.bean;

/**
 * One site of an area. The site name is also its title, and the icon is also its image.
 */
public class AreaItem {

    private String iconUrl;
    private String siteId;
    private String name;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setId(String siteId) {
        this.siteId = siteId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
