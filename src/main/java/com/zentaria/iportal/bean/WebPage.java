/*
 * Holds four strings for one web page entry: a description in des, an icon address, a link address
 * and a title. Each has a plain getter and setter, and none of them checks its value.
 */
package com.zentaria.iportal.bean;

public class WebPage {

    private String des;
    private String iconUrl;
    private String linkUrl;
    private String title;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
