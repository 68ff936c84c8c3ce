/*
 * Holds a site address and the range around it, both as strings. The range carries no unit and is
 * not parsed into a number here.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

public class RuleAddressBean implements Serializable {

    private String siteAddress;
    private String aroundRange;

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public String getAroundRange() {
        return aroundRange;
    }

    public void setAroundRange(String aroundRange) {
        this.aroundRange = aroundRange;
    }

}
