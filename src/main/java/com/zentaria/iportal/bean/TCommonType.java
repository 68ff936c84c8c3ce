/*
 * Pairs a TCCHILDID with a TCCHILDNAME, both Strings with plain accessors; the upper-case field
 * names are kept verbatim in the getter and setter names.
 */
package com.zentaria.iportal.bean;

public class TCommonType {

    private String TCCHILDID;
    private String TCCHILDNAME;

    public String getTCCHILDID() {
        return TCCHILDID;
    }

    public void setTCCHILDID(String TCCHILDID) {
        this.TCCHILDID = TCCHILDID;
    }

    public String getTCCHILDNAME() {
        return TCCHILDNAME;
    }

    public void setTCCHILDNAME(String TCCHILDNAME) {
        this.TCCHILDNAME = TCCHILDNAME;
    }
}
