package com.zentaria.iportal.bean.pocketManager;

import java.util.ArrayList;

/**
 * One collapsible group of the pocket form list: a header title, a footer text and the children
 * shown while the group is expanded. The children list is stored as given, not copied.
 */
public class PocketExpandableGroupEntity {
    private String header;
    private String footer;
    private boolean isExpand;
    private ArrayList<PocketChildEntity> children;

    public PocketExpandableGroupEntity(String header, String footer, boolean isExpand, ArrayList<PocketChildEntity> children) {
        this.header = header;
        this.footer = footer;
        this.isExpand = isExpand;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public ArrayList<PocketChildEntity> getChildren() {
        return children;
    }
}
