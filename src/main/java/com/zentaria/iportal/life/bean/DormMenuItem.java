/*
 * Holds one dorm menu entry as five strings, each filled through a setter whose name differs from
 * its getter: setMenuIcon fills getImageUrl, setMenuName fills getTitle, setMenuType fills
 * getType, setAndroidClass fills getClassName and setBlockUrl fills getUrl.
 */
package com.zentaria.iportal.life.bean;

/**
 * One menu entry: "1" opens url in a web view, "2" the activity named by className.
 */
public class DormMenuItem {

    private String imageUrl;
    private String title;
    /**
     * type is kept as text, so comparisons must be made against the strings "1" and "2", not
     * against numbers.
     */
    private String type;
    private String className;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setMenuIcon(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setMenuName(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setMenuType(String type) {
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public void setAndroidClass(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setBlockUrl(String url) {
        this.url = url;
    }
}
