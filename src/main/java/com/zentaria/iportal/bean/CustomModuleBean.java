/*
 * Describes one custom module: a title, a type, two colours for its selected and deselected
 * states, and the CustomMenuItem entries it contains. Values are plain strings stored as given,
 * and the colours are never parsed.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Unlike most beans in this package, it neither extends CommonResult nor implements Serializable.
 */
public class CustomModuleBean {

    private String title;

    private String deselectColor;

    private String selectColor;

    private String type;

    private List<CustomMenuItem> customMenuItems;

    public String getDeselectColor() {
        return deselectColor;
    }

    public void setDeselectColor(String deselectColor) {
        this.deselectColor = deselectColor;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CustomMenuItem> getCustomMenuItems() {
        return customMenuItems;
    }

    public void setCustomMenuItems(List<CustomMenuItem> customMenuItems) {
        this.customMenuItems = customMenuItems;
    }
}
