/*
 * Holds the category list next to the fields inherited from CommonResult; each entry is one
 * GoodsType.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Goods categories offered when posting (Market-getGoodsType).
 */
public class GetGoodsType extends CommonResult {
    private List<GoodsType> list;

    /**
     * Null until setList runs.
     */
    public List<GoodsType> getList() {
        return list;
    }

    public void setList(List<GoodsType> list) {
        this.list = list;
    }
}
