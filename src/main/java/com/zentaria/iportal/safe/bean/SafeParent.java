/*
 * Holds one menu entry: its icon, name, menuType, childType, URL, a Class target, a childMenu list
 * of SafeChild and an items list of SafeItem. Each field has one setter but several getters, so
 * screens using different names reach the same value. The setter for items is named setChildList,
 * while getChildList returns childMenu.
 */
package com.zentaria.iportal.safe.bean;

import java.util.List;

/**
 * A safety menu entry. childType says how its children show ("0" none, "1" grid of childMenu, "2" list of items); menuType what a tap does ("1" web, "2"/"3" screen).
 */
public class SafeParent {

    private String menuIcon;
    private String menuName;
    private String menuType;
    private String childType;
    private String menuUrl;
    private Class<?> androidClass;
    private List<SafeChild> childMenu;
    private List<SafeItem> items;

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

    public String getTitle() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * getClickType, getLinkType and getTogo are aliases of menuType.
     */
    public String getClickType() {
        return menuType;
    }

    public String getLinkType() {
        return menuType;
    }

    public String getTogo() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getChildType() {
        return childType;
    }

    public String getDisplayType() {
        return childType;
    }

    /**
     * getType returns childType, whereas getType in SafeChild returns that class's menuType, so
     * the same getter name reads different fields in the two classes.
     */
    public String getType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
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

    public List<SafeChild> getChildren() {
        return childMenu;
    }

    public List<SafeChild> getGridItems() {
        return childMenu;
    }

    /**
     * A list passed to setChildList is stored in items. It is read back through getItemList,
     * getFires, getListItems or getNewsList, and getChildList does not return it.
     */
    public List<SafeChild> getChildList() {
        return childMenu;
    }

    public void setChildMenu(List<SafeChild> childMenu) {
        this.childMenu = childMenu;
    }

    public List<SafeItem> getItemList() {
        return items;
    }

    public List<SafeItem> getFires() {
        return items;
    }

    public List<SafeItem> getListItems() {
        return items;
    }

    public List<SafeItem> getNewsList() {
        return items;
    }

    public void setChildList(List<SafeItem> items) {
        this.items = items;
    }
}
