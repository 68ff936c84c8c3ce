/*
 * Result object extending CommonResult whose list holds FirePromotionItem entries, each a code and
 * name pair.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * The promotion types.
 */
public class FirePromotion extends CommonResult {

    private List<FirePromotionItem> list;

    public List<FirePromotionItem> getList() {
        return list;
    }

    public void setList(List<FirePromotionItem> list) {
        this.list = list;
    }
}
