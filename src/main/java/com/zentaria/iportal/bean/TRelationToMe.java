package com.zentaria.iportal.bean;

public class TRelationToMe {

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
