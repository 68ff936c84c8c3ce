package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * A swiping (card) type or an exception reason: its id and its name. Pickers show the name.
 */
public class SwipingItem implements Serializable {

    private static final long serialVersionUID = 1L;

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

    @Override
    public String toString() {
        return typeName;
    }
}
