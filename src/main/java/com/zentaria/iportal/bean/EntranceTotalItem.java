/*
 * Holds three Strings, bu, effective and forbid, forming one row of an entrance tally; the figures
 * are text and must be parsed before they can be added up.
 */
package com.zentaria.iportal.bean;

public class EntranceTotalItem {

    private String bu;
    private String effective;
    private String forbid;

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getForbid() {
        return forbid;
    }

    public void setForbid(String forbid) {
        this.forbid = forbid;
    }
}
