/*
 * Response bean that adds a list of ReasonItemBean entries to CommonResult's fields; the list is
 * null until setList.
 */
package com.zentaria.iportal.laborsupplies.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ReasonBean extends CommonResult{
    private List<ReasonItemBean> list;

    public List<ReasonItemBean> getList() {
        return list;
    }

    public void setList(List<ReasonItemBean> list) {
        this.list = list;
    }
}
