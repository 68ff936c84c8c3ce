/*
 * Pairs a room type's name with a map url; setTypeName and setMapUrl fill what getName and getUrl
 * return.
 */
package com.zentaria.iportal.life.bean;

public class DormRoomType {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setTypeName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setMapUrl(String url) {
        this.url = url;
    }
}
