package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

/**
 * One entry of the menu on the own page (list2 of MineInfoResult): name, icon, count and where it leads (LinkType with WebUrl or AndroidClass).
 */
public class MineArticleInfo implements Serializable {
    private String name;
    private String icon;
    private String num;
    private String linkType;
    private String webUrl;
    private String androidClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }
}
