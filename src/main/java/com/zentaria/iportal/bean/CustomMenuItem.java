/*
 * Holds one menu entry as plain text fields: a name and icon path, a menu id and type id, a link
 * type, and two possible targets, a web URL and an Android class name. Every field starts null,
 * and each setter stores its argument as given without any check.
 */
package com.zentaria.iportal.bean;

public class CustomMenuItem {

    private String androidClass;
    private String iconPath;
    /**
     * Free text with no allowed set enforced here, so any meaning given to a value lies with the
     * code that reads it.
     */
    private String linkType;
    private String menuId;
    private String name;
    private String typeId;
    private String webUrl;

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
