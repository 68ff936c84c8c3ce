/*
 * Holds one module of the food home page: its title, label, type, target, value and its list of
 * entries. The setters do not share names with the getters: setText fills label, setMode fills
 * type and setLink fills target. Anything that fills the fields by setter name must use these
 * names. value has a setter and no getter.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

/**
 * A module of the food home page.
 */
public class FoodModule {

    private String title;
    private String label;
    private String type;
    private String target;
    private String value;
    private List<FoodModuleItem> moduleItems;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setText(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setMode(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setLink(String target) {
        this.target = target;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<FoodModuleItem> getModuleItems() {
        return moduleItems;
    }

    public void setModuleItems(List<FoodModuleItem> moduleItems) {
        this.moduleItems = moduleItems;
    }
}
