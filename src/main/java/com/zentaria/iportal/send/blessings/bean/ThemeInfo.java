/*
 * Three string fields with plain getters and setters; with no declared serialVersionUID, Java
 * derives the version id from the class shape.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * A blessing theme: its id (kept as the selected theme), name and picture.
 */
public class ThemeInfo implements Serializable {
    /**
     * Stored as given; nothing here rejects a null or empty id.
     */
    private String id;
    private String themeName;
    private String themePicUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemePicUrl() {
        return themePicUrl;
    }

    public void setThemePicUrl(String themePicUrl) {
        this.themePicUrl = themePicUrl;
    }
}
