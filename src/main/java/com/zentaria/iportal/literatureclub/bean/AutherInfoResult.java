/*
 * Result bean extending CommonResult with a followStatus string and two lists. list holds
 * AutherInfoBean entries and list2 holds HomeBeanSecondItem rows, each exposed by a plain getter
 * and setter.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 查询作者信息
 */
public class AutherInfoResult extends CommonResult {
    private String followStatus;
    private List<AutherInfoBean> list;
    private List<HomeBeanSecondItem> list2;

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public List<AutherInfoBean> getList() {
        return list;
    }

    public void setList(List<AutherInfoBean> list) {
        this.list = list;
    }

    public List<HomeBeanSecondItem> getList2() {
        return list2;
    }

    public void setList2(List<HomeBeanSecondItem> list2) {
        this.list2 = list2;
    }
}
