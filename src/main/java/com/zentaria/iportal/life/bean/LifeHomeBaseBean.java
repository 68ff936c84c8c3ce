/*
 * Extends CommonResult with only a BaseItem list, the same baseList field that LifeFoodBean,
 * LifeClothesBean, LifeResideBean and LifeWalkBean carry beside their other lists.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeHomeBaseBean extends CommonResult {
    private static final long serialVersionUID = 1L;

    private List<BaseItem> baseList;

    public List<BaseItem> getBaseList() {
        return baseList;
    }

    public void setBaseList(List<BaseItem> baseList) {
        this.baseList = baseList;
    }
}
