/*
 * Holder of a dorm's id, name, picture, site, hours and property. Each is written by a
 * Dorm-prefixed setter and read by a getter without the prefix; setDormPicUrl, for example, fills
 * what getImageUrl returns. All values are text and stay null until set.
 */
package com.zentaria.iportal.life.bean;

public class DormInfo {

    private String id;
    private String name;
    private String imageUrl;
    private String site;
    private String hours;
    private String property;

    public String getId() {
        return id;
    }

    public void setDormId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setDormName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDormPicUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSite() {
        return site;
    }

    public void setDormSite(String site) {
        this.site = site;
    }

    public String getHours() {
        return hours;
    }

    public void setDormHours(String hours) {
        this.hours = hours;
    }

    public String getProperty() {
        return property;
    }

    public void setDormProperty(String property) {
        this.property = property;
    }
}
