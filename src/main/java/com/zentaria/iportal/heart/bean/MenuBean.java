/*
 * Describes one menu entry: a title, an icon name, a remark, a route string and a target class,
 * all null until set.
 */
package com.zentaria.iportal.heart.bean;

import java.io.Serializable;

public class MenuBean implements Serializable {
    /**
     * Stored as a Class object; this bean only holds it and never uses it.
     */
    private Class<?> targetClass;
    private String title;
    private String iconName;
    private String remark;
    private String route;

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

}
