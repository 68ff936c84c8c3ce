package com.zentaria.iportal.bean;

/**
 * One test type of the test screen's list: its id (opened with AtyHappyTimeTitleList under
 * "ID") and its name.
 */
public class AtyTestItemBean {

    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
