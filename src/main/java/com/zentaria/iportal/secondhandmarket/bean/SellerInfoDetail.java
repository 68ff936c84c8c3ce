/*
 * Carries a seller detail response: whatever CommonResult holds plus three lists, of SellerInfo,
 * Commodity and SellerInfoDetailEvaluate records, each exposed by a plain getter and setter pair.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SellerInfoDetail extends CommonResult {
    /**
     * None of the three lists is initialized, so each getter returns null until its setter runs.
     */
    private List<SellerInfo> list;
    private List<Commodity> list2;
    private List<SellerInfoDetailEvaluate> list3;

    public List<SellerInfo> getList() {
        return list;
    }

    public void setList(List<SellerInfo> list) {
        this.list = list;
    }

    public List<Commodity> getList2() {
        return list2;
    }

    public void setList2(List<Commodity> list2) {
        this.list2 = list2;
    }

    public List<SellerInfoDetailEvaluate> getList3() {
        return list3;
    }

    public void setList3(List<SellerInfoDetailEvaluate> list3) {
        this.list3 = list3;
    }

}
