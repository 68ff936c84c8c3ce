/*
 * Result built on CommonResult that wraps a list of IntegralSignMoneyInfo entries, stored by
 * reference and null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class IntegralSignMoneyResult extends CommonResult {

    private List<IntegralSignMoneyInfo> integralSignMoneyInfoList;

    public List<IntegralSignMoneyInfo> getIntegralSignMoneyInfoList() {
        return integralSignMoneyInfoList;
    }

    public void setIntegralSignMoneyInfoList(List<IntegralSignMoneyInfo> integralSignMoneyInfoList) {
        this.integralSignMoneyInfoList = integralSignMoneyInfoList;
    }
}
