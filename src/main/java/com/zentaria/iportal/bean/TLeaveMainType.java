/*
 * Holds LMTID, LMTName and LMTDESC as Strings and extends LitePal's DataSupport, so instances
 * inherit that library's persistence methods; the id, name and description are not checked or
 * linked here.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TLeaveMainType extends DataSupport {

    private String LMTDESC;
    private String LMTID;
    private String LMTName;

    public String getLMTDESC() {
        return LMTDESC;
    }

    public void setLMTDESC(String LMTDESC) {
        this.LMTDESC = LMTDESC;
    }

    public String getLMTID() {
        return LMTID;
    }

    public void setLMTID(String LMTID) {
        this.LMTID = LMTID;
    }

    public String getLMTName() {
        return LMTName;
    }

    public void setLMTName(String LMTName) {
        this.LMTName = LMTName;
    }
}
