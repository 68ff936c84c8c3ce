/*
 * Holds one collapsible group of tracked-form items: header title and subtitle, an expanded flag
 * and its FormChildItem children. TraceFormAdapter reads the flag to decide whether the group's
 * children are counted, and its expand and collapse methods flip it. FormGroupBuilder creates
 * every instance collapsed. The children list is kept as the reference passed in, so later changes
 * to that list show through this group.
 */
package com.zentaria.iportal.view.groupedadapter;

import java.util.ArrayList;

/**
 * Description：${可折叠表单group数据bean}
 */
public class ExpandableFormGroup {
    private String title;
    private String subtitle;

    /**
     * When false, TraceFormAdapter reports zero children for this group, so only its header is
     * shown.
     */
    private boolean expanded;
    /**
     * May be null; TraceFormAdapter treats a null list as zero children.
     */
    private ArrayList<FormChildItem> children;

    public ExpandableFormGroup(String title, String subtitle, boolean expanded, ArrayList<FormChildItem> children) {
        this.title = title;
        this.subtitle = subtitle;
        this.expanded = expanded;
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

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ArrayList<FormChildItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<FormChildItem> children) {
        this.children = children;
    }
}
