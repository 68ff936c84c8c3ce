/*
 * Adds one isShowEvaluate string to the CommonResult fields; the value is stored and returned as
 * given, with no parsing.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * 评价结果展示的json
 *
 */
public class EvaluateResultBean extends CommonResult {
    private String isShowEvaluate;

    public String getIsShowEvaluate() {
        return isShowEvaluate;
    }

    public void setIsShowEvaluate(String isShowEvaluate) {
        this.isShowEvaluate = isShowEvaluate;
    }
}
