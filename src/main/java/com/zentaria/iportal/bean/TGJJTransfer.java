package com.zentaria.iportal.bean;

/**
 * One option of the housing-fund (公积金) transfer list of the entry form: its name.
 */
public class TGJJTransfer {

    private String gjjname;

    public String getGjjname() {
        return gjjname;
    }

    public void setGjjname(String gjjname) {
        this.gjjname = gjjname;
    }
}
