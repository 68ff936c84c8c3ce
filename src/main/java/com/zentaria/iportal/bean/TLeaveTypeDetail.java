/*
 * Pairs an LTDID with an LTDNAME; it extends LitePal's DataSupport and so inherits that library's
 * persistence methods.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TLeaveTypeDetail extends DataSupport {

    private String LTDID;
    private String LTDNAME;

    public String getLTDID() {
        return LTDID;
    }

    public void setLTDID(String LTDID) {
        this.LTDID = LTDID;
    }

    public String getLTDNAME() {
        return LTDNAME;
    }

    public void setLTDNAME(String LTDNAME) {
        this.LTDNAME = LTDNAME;
    }
}
