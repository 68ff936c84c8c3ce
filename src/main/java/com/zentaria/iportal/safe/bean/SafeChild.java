/*
 * Holds one child menu entry and offers several getters per field. getIcon, getIconUrl and
 * getImageUrl all return menuIcon; getType and getJumpType return menuType; getUrl and getWebUrl
 * return menuUrl; getTargetClass and getTarget return androidClass. Each field has a single
 * setter, so callers using different getter names all read the same value, and an unset field
 * gives null through every alias.
 */
package com.zentaria.iportal.safe.bean;

/**
 * A child menu entry: "1" opens the url in a web view, "2" the screen targetClass.
 */
public class SafeChild {

    private String menuIcon;
    private String menuName;
    private String menuType;
    private String menuUrl;
    private Class<?> androidClass;

    public String getIcon() {
        return menuIcon;
    }

    public String getIconUrl() {
        return menuIcon;
    }

    public String getImageUrl() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getType() {
        return menuType;
    }

    public String getJumpType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getUrl() {
        return menuUrl;
    }

    public String getWebUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public Class<?> getTargetClass() {
        return androidClass;
    }

    public Class<?> getTarget() {
        return androidClass;
    }

    public void setAndroidClass(Class<?> androidClass) {
        this.androidClass = androidClass;
    }
}
