/*
 * Result built on CommonResult that adds the current rank, a list of IntegralSignItem rows, the
 * isSign flag, two picture URLs and a validMoney amount, all stored as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class IntegralSignInfo extends CommonResult {

    private String curRank;
    private List<IntegralSignItem> integralSignItemList;
    /**
     * isSign is a String, not a boolean, so callers compare its text; the values it takes are not
     * defined here.
     */
    private String isSign;
    private String levelPicUrl;
    private String namePicUrl;
    /**
     * validMoney is kept as text, so any arithmetic on it needs parsing first.
     */
    private String validMoney;

    public String getCurRank() {
        return curRank;
    }

    public void setCurRank(String curRank) {
        this.curRank = curRank;
    }

    public List<IntegralSignItem> getIntegralSignItemList() {
        return integralSignItemList;
    }

    public void setIntegralSignItemList(List<IntegralSignItem> integralSignItemList) {
        this.integralSignItemList = integralSignItemList;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }

    public String getNamePicUrl() {
        return namePicUrl;
    }

    public void setNamePicUrl(String namePicUrl) {
        this.namePicUrl = namePicUrl;
    }

    public String getValidMoney() {
        return validMoney;
    }

    public void setValidMoney(String validMoney) {
        this.validMoney = validMoney;
    }
}
