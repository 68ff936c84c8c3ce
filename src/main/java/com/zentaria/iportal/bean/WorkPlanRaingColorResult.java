/*
 * CommonResult carrying a list of WorkPlanRaingColorItem pairs; the list reference is stored and
 * returned as it is.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WorkPlanRaingColorResult extends CommonResult {
    private List<WorkPlanRaingColorItem> list;

    public List<WorkPlanRaingColorItem> getList() {
        return list;
    }

    public void setList(List<WorkPlanRaingColorItem> list) {
        this.list = list;
    }
}
