/*
 * Holder of a flow entry whose setter names differ from its fields: setFunType writes code,
 * setName writes title and setTypeId writes type. The flow name comes from setFlowName, and the
 * icon from setFlowIconUrl.
 */
package com.zentaria.iportal.life.bean;

/**
 * One dorm flow: "1" opens webUrl, "2" opens targetClass with title and type.
 */
public class DormFlowItem {

    private String name;
    private String imageUrl;
    private String webUrl;
    private Class<?> targetClass;
    /**
     * Written by setFunType; no setter named after code exists.
     */
    private String code;
    private String title;
    private String type;

    public String getName() {
        return name;
    }

    public void setFlowName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setFlowIconUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setFlowPageUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setAndroidClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getCode() {
        return code;
    }

    public void setFunType(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes title; the name field is set only by setFlowName.
     */
    public void setName(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setTypeId(String type) {
        this.type = type;
    }
}
