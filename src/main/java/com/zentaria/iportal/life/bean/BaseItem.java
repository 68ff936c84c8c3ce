/*
 * Plain holder of a function entry whose setters carry Fun-style names while its getters use
 * shorter ones. Several getters read the same field: getName, getText and getContent all return
 * the text, and getIconUrl and getImageUrl both return the icon. webUrl is written by
 * setFunDetailUrl.
 */
package com.zentaria.iportal.life.bean;

/**
 * One function entry of a life page: text, icon, detail page or screen to open.
 */
public class BaseItem {

    private String iconUrl;
    private String text;
    private String webUrl;
    /** "1" opens webUrl, "2" opens targetClass */
    private String type;
    private Class<?> targetClass;
    private String showType;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setFunIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return text;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return text;
    }

    public void setFunText(String text) {
        this.text = text;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setFunDetailUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same value as getType.
     */
    public String getLinkType() {
        return type;
    }

    public void setFunType(String type) {
        this.type = type;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setAndroidClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
