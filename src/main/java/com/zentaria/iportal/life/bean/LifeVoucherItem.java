package com.zentaria.iportal.life.bean;

/**
 * A voucher offered in the life services, shown in option lists by its name.
 */
public class LifeVoucherItem {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
