/*
 * Serializable description of one tab-bar menu entry: a menu name, a class-name string for each of
 * two platforms, and icons for the normal and selected states, all plain strings with accessors.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;

public class LabourTabbarItemBean implements Serializable {
    /**
     * androidClass and iosClass are only strings here; nothing in this class loads or checks the
     * named classes.
     */
    private String androidClass;
    private String menuName;
    private String iosClass;
    private String menuIcon;
    private String menuIconSelected;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getIosClass() {
        return iosClass;
    }

    public void setIosClass(String iosClass) {
        this.iosClass = iosClass;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuIconSelected() {
        return menuIconSelected;
    }

    public void setMenuIconSelected(String menuIconSelected) {
        this.menuIconSelected = menuIconSelected;
    }
}
