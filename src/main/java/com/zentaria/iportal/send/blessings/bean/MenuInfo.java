/*
 * Four string fields, each with a plain getter and setter; nothing here checks menuType or chooses
 * between androidClass and webUrl.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * A menu icon of the send-blessings page. menuType "N" opens androidClass, "W" opens webUrl.
 */
public class MenuInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and any field
     * change makes older serialized copies fail to load.
     */
    private String iconUrl;
    private String menuType;
    private String androidClass;
    private String webUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
