/*
 * Result extending CommonResult that adds one list of Hwt entries, stored and returned by
 * reference.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * describe: 智器外出列表
 */
public class OutForWorkApplyHwt extends CommonResult {
    private List<Hwt> list;

    public List<Hwt> getList() {
        return list;
    }

    public void setList(List<Hwt> list) {
        this.list = list;
    }
}
