/*
 * Extends CommonResult with one list of DormArea entries, held in a field named dormAreaBean_list
 * and exposed through a matching getter and setter.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeDormitoryPlanBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<DormArea> dormAreaBean_list;

    public List<DormArea> getDormAreaBean_list() {
        return dormAreaBean_list;
    }

    public void setDormAreaBean_list(List<DormArea> dormAreaBean_list) {
        this.dormAreaBean_list = dormAreaBean_list;
    }
}
