/*
 * Pairs a TAId with a TAName, both Strings with plain accessors and no persistence base class.
 */
package com.zentaria.iportal.bean;

public class TTYSSHukouAddress {

    private String TAId;
    private String TAName;

    public String getTAId() {
        return TAId;
    }

    public void setTAId(String TAId) {
        this.TAId = TAId;
    }

    public String getTAName() {
        return TAName;
    }

    public void setTAName(String TAName) {
        this.TAName = TAName;
    }
}
