/*
 * Plain holder for one item with an icon, a menu id and its own id, all strings stored without
 * checks or defaults, so each is null until set.
 */
package com.zentaria.iportal.bean;

public class AppModuleRollItemBean {

    private String icon;
    private String menuId;
    private String id;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
