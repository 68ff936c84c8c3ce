/*
 * One item of four strings (a title, an icon, a background icon and a menu id), each read and
 * written directly.
 */
package com.zentaria.iportal.bean;

public class PocketAssistantItem {

    private String backgroundIcon;
    private String icon;
    /**
     * menuId is kept as text with no lookup here; turning it into a menu is left to the caller.
     */
    private String menuId;
    private String title;

    public String getBackgroundIcon() {
        return backgroundIcon;
    }

    public void setBackgroundIcon(String backgroundIcon) {
        this.backgroundIcon = backgroundIcon;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
