/*
 * Extends CommonResult with the settings of one entry: display fields (name, iconName, isShow,
 * showType), a link (linkType, linkUrl, menuId), an ad image and URL, and a list of
 * SuspendMenuBean sub-entries. Every field except androidClassName and list is a String.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class SuspendBean extends CommonResult {

    /**
     * Holds a Class object, not a name string; TextSwitcherItem keeps its class as text instead.
     */
    private Class<?> androidClassName;
    private String iconName;
    private String isShow;
    private String linkType;
    private String linkUrl;
    /**
     * Sub-entries, stored by reference; null until setList is called.
     */
    private List<SuspendMenuBean> list;
    private String menuId;
    private String name;
    private String showType;
    private String aDImg;
    private String aDUrl;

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

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<SuspendMenuBean> getList() {
        return list;
    }

    public void setList(List<SuspendMenuBean> list) {
        this.list = list;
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

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * The accessors are spelled getaDImg and setaDImg with a lowercase a, matching the field.
     * JavaBeans introspection derives the property name aDImg from them, so renaming either side
     * changes that name.
     */
    public String getaDImg() {
        return aDImg;
    }

    public void setaDImg(String aDImg) {
        this.aDImg = aDImg;
    }

    public String getaDUrl() {
        return aDUrl;
    }

    public void setaDUrl(String aDUrl) {
        this.aDUrl = aDUrl;
    }
}
