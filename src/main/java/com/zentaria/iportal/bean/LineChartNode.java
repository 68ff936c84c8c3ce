/*
 * One node of two text values, cash and mouth; nothing here parses or checks them, so callers
 * convert them before treating them as numbers.
 */
package com.zentaria.iportal.bean;

public class LineChartNode {

    private String cash;
    private String mouth;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }
}
