/*
 * Carries a title, a defId and a defName as three strings, each with a plain getter and setter.
 * The class is Serializable, so its values can go through Java serialization.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

public class RepairBase implements Serializable {

    private String title;
    private String defId;
    private String defName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefId() {
        return defId;
    }

    public void setDefId(String defId) {
        this.defId = defId;
    }

    public String getDefName() {
        return defName;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

}
