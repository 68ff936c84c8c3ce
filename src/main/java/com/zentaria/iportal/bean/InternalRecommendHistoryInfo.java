/*
 * Result built on CommonResult carrying four counts as strings: successes and totals for the
 * current year and for all history.
 */
package com.zentaria.iportal.bean;

public class InternalRecommendHistoryInfo extends CommonResult {

    /**
     * Counts come as text, so a success rate needs parsing, e.g. curYearSuccess "3" over
     * curYearTotal "12" gives 0.25; a total of "0" needs its own case.
     */
    private String curYearSuccess;
    private String curYearTotal;
    private String hisSuccess;
    private String hisTotal;

    public String getCurYearSuccess() {
        return curYearSuccess;
    }

    public void setCurYearSuccess(String curYearSuccess) {
        this.curYearSuccess = curYearSuccess;
    }

    public String getCurYearTotal() {
        return curYearTotal;
    }

    public void setCurYearTotal(String curYearTotal) {
        this.curYearTotal = curYearTotal;
    }

    public String getHisSuccess() {
        return hisSuccess;
    }

    public void setHisSuccess(String hisSuccess) {
        this.hisSuccess = hisSuccess;
    }

    public String getHisTotal() {
        return hisTotal;
    }

    public void setHisTotal(String hisTotal) {
        this.hisTotal = hisTotal;
    }
}
