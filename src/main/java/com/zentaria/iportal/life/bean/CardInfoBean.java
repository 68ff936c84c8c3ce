/*
 * Extends CommonResult with a list of CardInfo entries, so one response object carries both the
 * common result fields and the cards.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class CardInfoBean extends CommonResult {
    private List<CardInfo> list;

    public List<CardInfo> getList() {
        return list;
    }

    public void setList(List<CardInfo> list) {
        this.list = list;
    }

}
