package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Top-level detail result that keeps its own isOK and msg strings instead of extending
 * CommonResult, plus mOnelist of InternalRecommandDetailOneStatusEntity entries.
 */
public class InternalRecommendDetailResult {

    private String isOK;
    private String msg;
    private List<InternalRecommandDetailOneStatusEntity> mOnelist;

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
     * Getter and setter both spell mOnelist with a lowercase m, so renaming one without the other
     * splits the property.
     */
    public List<InternalRecommandDetailOneStatusEntity> getmOnelist() {
        return mOnelist;
    }

    public void setmOnelist(List<InternalRecommandDetailOneStatusEntity> mOnelist) {
        this.mOnelist = mOnelist;
    }
}
