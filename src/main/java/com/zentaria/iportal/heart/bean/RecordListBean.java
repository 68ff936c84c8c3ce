/*
 * A CommonResult that carries a list of RecordListItemBean entries, which stays null until set.
 */
package com.zentaria.iportal.heart.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class RecordListBean extends CommonResult {

    private List<RecordListItemBean> list;

    public List<RecordListItemBean> getList() {
        return list;
    }

    public void setList(List<RecordListItemBean> list) {
        this.list = list;
    }

}
