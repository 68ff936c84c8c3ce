package com.zentaria.iportal.bean;

public class TLeaveMainType {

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
