/*
 * Extends CommonResult with two separate lists: BaseItem entries in baseList and FoodItem entries
 * in list, the same BaseItem list that several other beans here carry.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeFoodBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<BaseItem> baseList;
    private List<FoodItem> list;

    public List<BaseItem> getBaseList() {
        return baseList;
    }

    public void setBaseList(List<BaseItem> baseList) {
        this.baseList = baseList;
    }

    public List<FoodItem> getList() {
        return list;
    }


    public void setList(List<FoodItem> list) {
        this.list = list;
    }


}
