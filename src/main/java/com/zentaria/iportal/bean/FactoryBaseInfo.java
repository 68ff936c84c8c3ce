/*
 * Adds three ids to CommonResult: personalID, rPRID and factoryID, all as Strings.
 */
package com.zentaria.iportal.bean;

public class FactoryBaseInfo extends CommonResult {

    private String personalID;
    private String rPRID;
    private String factoryID;

    public String getPersonalID() {
        return personalID;
    }

    public void setPersonalID(String personalID) {
        this.personalID = personalID;
    }

    /**
     * The accessors keep rPRID's lowercase r (getrPRID, setrPRID), matching the field name as
     * written.
     */
    public String getrPRID() {
        return rPRID;
    }

    public void setrPRID(String rPRID) {
        this.rPRID = rPRID;
    }

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }
}
