/*
 * Holds one car type as a display name paired with a code; LifeWalkBean carries a list of these in
 * its carTypeList.
 */
package com.zentaria.iportal.life.bean;

public class CarTypeItem {
    private String typeName;
    private String typeCode;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

}
