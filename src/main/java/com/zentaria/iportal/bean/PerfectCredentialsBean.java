/*
 * One credential type option with the isSelect, typeID and typeName trio of PerfectUserTypeBean
 * but without the need fields; it is Serializable, and its accessors pass values through
 * unchanged.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class PerfectCredentialsBean implements Serializable {

    /**
     * Nothing here makes sure that only one entry of a list has isSelect set.
     */
    private String isSelect;
    private String typeID;
    private String typeName;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
