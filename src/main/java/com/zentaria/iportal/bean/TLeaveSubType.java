/*
 * Pairs an LSTID with an LSTNAME; as a LitePal DataSupport subclass, it inherits that library's
 * persistence methods.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TLeaveSubType extends DataSupport {

    private String LSTID;
    private String LSTNAME;

    public String getLSTID() {
        return LSTID;
    }

    public void setLSTID(String LSTID) {
        this.LSTID = LSTID;
    }

    public String getLSTNAME() {
        return LSTNAME;
    }

    public void setLSTNAME(String LSTNAME) {
        this.LSTNAME = LSTNAME;
    }
}
