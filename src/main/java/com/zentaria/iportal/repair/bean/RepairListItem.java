/*
 * Describes one repair type entry held by RepairList: its typeId, typeName and typePicUrl, all
 * strings with plain getters and setters. It is Serializable for Java serialization.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

public class RepairListItem implements Serializable {

    private String typeId;
    private String typeName;
    private String typePicUrl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypePicUrl() {
        return typePicUrl;
    }

    public void setTypePicUrl(String typePicUrl) {
        this.typePicUrl = typePicUrl;
    }

}
