/*
 * Describes one sub-entry of SuspendBean's list: menu id, name, type and order, an icon name, a
 * login flag, a web URL and a Class object.
 */
package com.zentaria.iportal.bean;

public class SuspendMenuBean {

    /**
     * The same Class-typed field as in SuspendBean; all other fields are Strings.
     */
    private Class<?> androidClassName;
    private String iconName;
    private String menuId;
    private String menuName;
    /**
     * menuOrder is text, so String comparison puts "10" before "9"; parse it before ordering
     * numerically.
     */
    private String menuOrder;
    private String menuType;
    /**
     * needLogin is a String flag; its values are not checked here.
     */
    private String needLogin;
    private String webURL;

    public Class<?> getAndroidClassName() {
        return androidClassName;
    }

    public void setAndroidClassName(Class<?> androidClassName) {
        this.androidClassName = androidClassName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(String menuOrder) {
        this.menuOrder = menuOrder;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
