/*
 * Stores an id and a name, each reachable through two setters (setKey or setId, setValue or
 * setName); getName and getDisplayName return the same name.
 */
package com.zentaria.iportal.life.bean;

/**
 * A key/value choice (a take-away site or a goods item).
 */
public class SiteItem {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    /**
     * setKey and setId write the same field, so whichever runs last wins.
     */
    public void setKey(String id) {
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public void setValue(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
