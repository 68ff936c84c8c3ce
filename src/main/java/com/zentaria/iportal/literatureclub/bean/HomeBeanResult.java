/*
 * Result bean extending CommonResult with a single list of HomeBeanItem entries, exposed by a
 * plain getter and setter.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 获取专栏首页接口
 */
public class HomeBeanResult extends CommonResult {
    private List<HomeBeanItem> list;

    public List<HomeBeanItem> getList() {
        return list;
    }

    public void setList(List<HomeBeanItem> list) {
        this.list = list;
    }
}
