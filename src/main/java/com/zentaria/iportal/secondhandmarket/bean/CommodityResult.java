package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * A page of goods: the list of Commodity rows plus isOk/msg from CommonResult.
 */
public class CommodityResult extends CommonResult {
    private List<Commodity> list;

    public List<Commodity> getList() {
        return list;
    }

    public void setList(List<Commodity> list) {
        this.list = list;
    }
}
