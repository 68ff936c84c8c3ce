/*
 * Pairs a TLWLRId with its TLWLRName as Strings; unlike the T-prefixed classes that extend
 * DataSupport, it has no persistence methods.
 */
package com.zentaria.iportal.bean;

public class TLastWorkLeaveReason {

    private String TLWLRId;
    private String TLWLRName;

    public String getTLWLRId() {
        return TLWLRId;
    }

    public void setTLWLRId(String TLWLRId) {
        this.TLWLRId = TLWLRId;
    }

    public String getTLWLRName() {
        return TLWLRName;
    }

    public void setTLWLRName(String TLWLRName) {
        this.TLWLRName = TLWLRName;
    }
}
