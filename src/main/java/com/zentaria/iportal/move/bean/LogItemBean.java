package com.zentaria.iportal.move.bean;

/**
 * A work-log project item: its id is sent as ItemId, itemName is shown.
 */
public class LogItemBean {
    private String id;
    private String itemName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
