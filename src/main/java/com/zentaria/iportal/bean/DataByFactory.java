/*
 * Bundles an answer made of an expected date, an isOK flag, a message and a list of reward types.
 * It does not extend CommonResult, so it declares its own isOK and msg fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class DataByFactory {

    private String expectDate;
    private String isOK;
    private String msg;
    private List<IWantRecommandRewardsType> mList;

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The accessor names keep the field's lowercase m as written (getmList, setmList).
     */
    public List<IWantRecommandRewardsType> getmList() {
        return mList;
    }

    public void setmList(List<IWantRecommandRewardsType> mList) {
        this.mList = mList;
    }
}
