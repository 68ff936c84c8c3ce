/*
 * Pairs an LRID with an LRName; extending LitePal's DataSupport gives it that library's inherited
 * persistence methods.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TLeaveReason extends DataSupport {

    private String LRID;
    private String LRName;

    public String getLRID() {
        return LRID;
    }

    public void setLRID(String LRID) {
        this.LRID = LRID;
    }

    public String getLRName() {
        return LRName;
    }

    public void setLRName(String LRName) {
        this.LRName = LRName;
    }
}
