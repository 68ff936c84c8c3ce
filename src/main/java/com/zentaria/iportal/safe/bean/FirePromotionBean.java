/*
 * Result object extending CommonResult whose list holds one FirePromotionDetail entry per
 * promotion.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * The promotions of a type.
 */
public class FirePromotionBean extends CommonResult {

    private List<FirePromotionDetail> list;

    public List<FirePromotionDetail> getList() {
        return list;
    }

    public void setList(List<FirePromotionDetail> list) {
        this.list = list;
    }
}
