/*
 * Holds one line of seven String fields with plain accessors. No value is parsed or checked, so
 * every value stays as text.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * The overtime line: itemUnit = END_TIME, itemName = OT_HOURS, itemQty = OT_REASON, itemPrice = OT_STATUS,
 * itemId = OT_TYPE, itemSpec = START_TIME, itemNote = SALARY_FLAG.
 */
public class PzDocItem implements Serializable {

    /**
     * Fixed at 1. Changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String itemUnit;
    /**
     * A numeric amount stored here must be parsed by the caller. For example, "2.5" gives 2.5
     * through Double.parseDouble, while an unset field is null and fails to parse.
     */
    private String itemName;
    private String itemQty;
    private String itemPrice;
    /**
     * Like every field here it is a plain String. Two lines with the same itemId are not merged or
     * rejected.
     */
    private String itemId;
    private String itemSpec;
    private String itemNote;

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public String getItemNote() {
        return itemNote;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }

}
