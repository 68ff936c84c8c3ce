/*
 * Wraps a list of DemandList items, mapped by fastjson to the JSON key List.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetDemandList extends CommonResult {

    /**
     * It has no access modifier, so code in this package can bypass the accessors.
     */
    List<DemandList> demandList;

    @JSONField(name = "List")
    public List<DemandList> getDemandList() {
        return demandList;
    }

    @JSONField(name = "List")
    public void setDemandList(List<DemandList> demandList) {
        this.demandList = demandList;
    }
}
