/*
 * Adds a description, an icon string and an isShow flag to CommonResult, all plain Strings with no
 * defaults.
 */
package com.zentaria.iportal.bean;

public class MyInfoTipsResult extends CommonResult {

    private String desc;
    private String icon;
    private String isShow;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * isShow is text, so visibility is decided by comparing strings, and null must be handled.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
