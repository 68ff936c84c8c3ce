/*
 * One prize record: amount, details, time and type, all kept as raw strings; HappyTimePrizeResult
 * holds a list of these.
 */
package com.zentaria.iportal.bean;

public class HappyTimePrizeInfo {

    /**
     * The amount is text, not a number, so any arithmetic or formatting must parse it first and
     * handle null.
     */
    private String prizeAmount;
    private String prizeDetails;
    private String prizeTime;
    private String prizeType;

    public String getPrizeAmount() {
        return prizeAmount;
    }

    public void setPrizeAmount(String prizeAmount) {
        this.prizeAmount = prizeAmount;
    }

    public String getPrizeDetails() {
        return prizeDetails;
    }

    public void setPrizeDetails(String prizeDetails) {
        this.prizeDetails = prizeDetails;
    }

    public String getPrizeTime() {
        return prizeTime;
    }

    public void setPrizeTime(String prizeTime) {
        this.prizeTime = prizeTime;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }
}
