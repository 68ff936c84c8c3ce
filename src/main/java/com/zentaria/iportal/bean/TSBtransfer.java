package com.zentaria.iportal.bean;

/**
 * One option of the social-security (社保) transfer list of the entry form: its name.
 */
public class TSBtransfer {

    private String SBTNAME;

    public String getSBTNAME() {
        return SBTNAME;
    }

    public void setSBTNAME(String SBTNAME) {
        this.SBTNAME = SBTNAME;
    }
}
