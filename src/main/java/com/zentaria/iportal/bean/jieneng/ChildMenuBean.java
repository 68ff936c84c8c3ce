/*
 * Each field is set and returned as is. Because menuType stays a string, checks for "1", "2" or
 * "3" must compare strings, not numbers.
 */
package com.zentaria.iportal.bean.jieneng;

/**
 * One entry of a safety menu's grid. menuType "1" opens menuUrl in the web view, "2" and "3" start androidClass.
 */
public class ChildMenuBean {
    private String menuIcon;
    private String menuName;
    private String menuType;
    private String menuUrl;
    /**
     * androidClass holds a Class reference rather than a name, so whoever fills the bean fixes the
     * target screen. It is null unless setAndroidClass is called.
     */
    private Class<?> androidClass;

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public Class<?> getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(Class<?> androidClass) {
        this.androidClass = androidClass;
    }
}
