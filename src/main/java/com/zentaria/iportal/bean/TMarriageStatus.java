/*
 * Pairs a TMSId with a TMSName, both Strings; a plain bean with no persistence base class.
 */
package com.zentaria.iportal.bean;

public class TMarriageStatus {

    private String TMSId;
    private String TMSName;

    public String getTMSId() {
        return TMSId;
    }

    public void setTMSId(String TMSId) {
        this.TMSId = TMSId;
    }

    public String getTMSName() {
        return TMSName;
    }

    public void setTMSName(String TMSName) {
        this.TMSName = TMSName;
    }
}
