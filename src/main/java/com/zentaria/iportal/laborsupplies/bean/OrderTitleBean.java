/*
 * Response bean that adds one list of order-title entries to what CommonResult holds; the list is
 * null until set.
 */
package com.zentaria.iportal.laborsupplies.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class OrderTitleBean extends CommonResult {

    private List<OrderTitleItemBean> list;

    public List<OrderTitleItemBean> getList() {
        return list;
    }

    public void setList(List<OrderTitleItemBean> list) {
        this.list = list;
    }
}
