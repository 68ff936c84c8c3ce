/*
 * Holds one card entry as three strings, an image address, a web address and a type; type is free
 * text, with no set of allowed values enforced here.
 */
package com.zentaria.iportal.bean;

public class AtyCardItem {

    private String imgUrl;
    private String webUrl;
    private String type;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
