/*
 * A flat holder of one search hit's id, type code, title and icon, all strings set and read as
 * given.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

/**
 * A club (Type "1") or author (Type "2") found by the search.
 */
public class SearchUserBean implements Serializable {
    private String id;
    /**
     * Compare the type with equals on the string, since it is not an enum and any other value is
     * accepted.
     */
    private String type;
    private String title;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
