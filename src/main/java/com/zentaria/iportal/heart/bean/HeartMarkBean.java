/*
 * Holds one period's heart totals on top of the CommonResult fields, with a getter and setter for
 * each. Dates and amounts are all kept as strings, exactly as set.
 */
package com.zentaria.iportal.heart.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Heart points of a period.
 */
public class HeartMarkBean extends CommonResult {

    /**
     * Start and end of the period, stored as strings; their format is not checked here.
     */
    private String startDate;
    private String endDate;
    /**
     * The totals are strings as well, so a caller must parse them before doing arithmetic.
     */
    private String totalPoint;
    private String totalMoney;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
