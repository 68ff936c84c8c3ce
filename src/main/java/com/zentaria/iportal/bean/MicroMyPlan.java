package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Adds a list of MicroMyPlanList groups to CommonResult; null until setList stores one.
 */
public class MicroMyPlan extends CommonResult {

    private List<MicroMyPlanList> list;

    public List<MicroMyPlanList> getList() {
        return list;
    }

    public void setList(List<MicroMyPlanList> list) {
        this.list = list;
    }
}
