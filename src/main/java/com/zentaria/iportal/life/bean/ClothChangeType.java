/*
 * Holder of a clothes type: its id and name, with the name also read through getDisplayName. It
 * also carries one goods id and name, written by setGoodsId and setGoodsName.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

/**
 * A clothes type with its goods; the goods of one type are gathered in items.
 */
public class ClothChangeType {

    private String typeId;
    private String typeName;
    private String itemId;
    private String itemName;
    /**
     * Null until setItems runs; getItems returns it as stored.
     */
    private List<SiteItem> items;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDisplayName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setGoodsId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setGoodsName(String itemName) {
        this.itemName = itemName;
    }

    public List<SiteItem> getItems() {
        return items;
    }

    public void setItems(List<SiteItem> items) {
        this.items = items;
    }
}
