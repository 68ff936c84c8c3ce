/*
 * Adds one isEvaluate string to the CommonResult fields; it is stored and returned unchanged, with
 * no parsing.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * 查询商品是否可以评论的json
 *
 */
public class GoodsIsEvaluateBean extends CommonResult {
    private String isEvaluate;

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }
}
