/*
 * One handover item: a display name and its URL, both text, with no check that the URL is well
 * formed.
 */
package com.zentaria.iportal.bean;

public class ResignationHandoverItem {

    private String itemName;
    private String itemURL;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemURL() {
        return itemURL;
    }

    public void setItemURL(String itemURL) {
        this.itemURL = itemURL;
    }
}
