package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

/**
 * One goods category: its id, sent back as TypeId, and its shown name.
 */
public class GoodsType implements Serializable {
    private String typeId;
    private String typeName;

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
}
