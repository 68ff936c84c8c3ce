package com.zentaria.iportal.heart.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Month survey state: flag "1" when the survey is open, and its tip.
 */
public class HeartMonthSurvey extends CommonResult {

    private String flag;
    private String monthTip;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMonthTip() {
        return monthTip;
    }

    public void setMonthTip(String monthTip) {
        this.monthTip = monthTip;
    }
}
