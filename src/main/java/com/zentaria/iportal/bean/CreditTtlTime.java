/*
 * Pairs a ttlScore with a yearDefine, both kept as text with no parsing or validation.
 */
package com.zentaria.iportal.bean;

public class CreditTtlTime {

    private String ttlScore;
    private String yearDefine;

    public String getTtlScore() {
        return ttlScore;
    }

    public void setTtlScore(String ttlScore) {
        this.ttlScore = ttlScore;
    }

    public String getYearDefine() {
        return yearDefine;
    }

    public void setYearDefine(String yearDefine) {
        this.yearDefine = yearDefine;
    }
}
