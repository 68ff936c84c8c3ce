/*
 * Holds one menu node: display fields, a menuType code, a childType code, an optional target class
 * and two separate child lists.
 */
package com.zentaria.iportal.bean.jieneng;

import java.util.List;

/**
 * One safety menu. menuType as in ChildMenuBean; childType "1" shows childList as a grid, "2" shows list as news rows.
 */
public class ParentMenuBean {
    private String menuIcon;
    private String menuName;
    private String menuType;
    /**
     * Both lists can be set at once, and nothing here ties them to childType. A reader that
     * chooses a list by childType may therefore find the other list null.
     */
    private String childType;
    private String menuUrl;
    /**
     * androidClass stays null unless it is set, so a launcher must check it before starting
     * anything.
     */
    private Class<?> androidClass;
    /**
     * childList and list are stored as the references passed in, not as copies, so edits to the
     * caller's lists show through.
     */
    private List<ChildMenuBean> childList;
    private List<ChildListBean> list;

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

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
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

    public List<ChildMenuBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildMenuBean> childList) {
        this.childList = childList;
    }

    public List<ChildListBean> getList() {
        return list;
    }

    public void setList(List<ChildListBean> list) {
        this.list = list;
    }
}
