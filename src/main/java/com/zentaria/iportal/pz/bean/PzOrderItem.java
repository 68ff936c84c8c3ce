/*
 * Serializable bean for one goods line of a PzOrderInfo, holding four Strings that are only stored
 * and returned as given.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One goods line: itemName = Count, itemCode = Name, quantity = Type, unit = Unit.
 */
public class PzOrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No field is numeric, counts included; values keep the exact text they were set with, and
     * unset ones are null.
     */
    private String itemName;
    private String itemCode;
    private String quantity;
    private String unit;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
