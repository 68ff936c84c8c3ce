package com.zentaria.iportal.life.bean;

/**
 * A ticket type: big type and small type. Shown as the small type name.
 */
public class LifeTicketItem {

    private String bigTypeId;
    private String bigTypeName;
    private String smallTypeId;
    private String smallTypeName;

    public void setBigTypeId(String bigTypeId) {
        this.bigTypeId = bigTypeId;
    }

    public void setBigTypeName(String bigTypeName) {
        this.bigTypeName = bigTypeName;
    }

    public void setSmallTypeId(String smallTypeId) {
        this.smallTypeId = smallTypeId;
    }

    public String getDisplayName() {
        return smallTypeName;
    }

    public void setSmallTypeName(String smallTypeName) {
        this.smallTypeName = smallTypeName;
    }
}
