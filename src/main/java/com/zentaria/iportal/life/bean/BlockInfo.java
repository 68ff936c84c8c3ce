/*
 * Holder of a clothes block whose setters use the Clo prefix. getIconUrl and getImageUrl share one
 * field, and so do getUrl and getWebUrl, so setCloIcon or setCloUrl changes what both getters of
 * the pair return.
 */
package com.zentaria.iportal.life.bean;

/**
 * One clothes block: "1" opens the url in a web view, "2" the screen targetClass.
 */
public class BlockInfo {

    private String iconUrl;
    private String name;
    private String url;
    private String type;
    private Class<?> targetClass;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setCloIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setCloName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getWebUrl() {
        return url;
    }

    public void setCloUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    /**
     * Named like the function-entry setter, but it writes this block's type.
     */
    public void setFunType(String type) {
        this.type = type;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setAndroidClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
