/*
 * Pairs a TRTMID with a TRTMNAME; extending LitePal's DataSupport gives it that library's
 * inherited persistence methods.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TRelationToMe extends DataSupport {

    private String TRTMID;
    private String TRTMNAME;

    public String getTRTMID() {
        return TRTMID;
    }

    public void setTRTMID(String TRTMID) {
        this.TRTMID = TRTMID;
    }

    public String getTRTMNAME() {
        return TRTMNAME;
    }

    public void setTRTMNAME(String TRTMNAME) {
        this.TRTMNAME = TRTMNAME;
    }
}
