package com.zentaria.iportal.bean.pocketManager;

/**
 * One preview of a pocket card being set up: its icon, title (the user may rename it), the
 * filter parameters ("multi values;main value"), the page arguments built from them and the menu
 * it opens. Saving sends the title and parameters of each preview.
 */
public class PocketSetPreviewBean {

    private String icon;
    private String title;
    private String parms;
    private String args;
    private String menuId;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParms() {
        return parms;
    }

    public void setParms(String parms) {
        this.parms = parms;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
