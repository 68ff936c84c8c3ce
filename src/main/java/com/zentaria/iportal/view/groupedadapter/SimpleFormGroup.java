/*
 * Holds a group's header title, subtitle and FormChildItem children, with no expanded state, so a
 * list built on it has nothing to collapse. The children list is stored as the reference passed in
 * and can be swapped through its setter.
 */
package com.zentaria.iportal.view.groupedadapter;

import java.util.ArrayList;

/**
 * Description：${不可折叠表单group数据bean}
 */
public class SimpleFormGroup {
    private String title;
    private String subtitle;
   
    /**
     * Kept as given; the getter hands back the same list, so callers can modify it in place.
     */
    private ArrayList<FormChildItem> children;

    public SimpleFormGroup(String title, String subtitle, ArrayList<FormChildItem> children) {
        this.title = title;
        this.subtitle = subtitle;
        
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

   
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

  

    public ArrayList<FormChildItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<FormChildItem> children) {
        this.children = children;
    }
}
