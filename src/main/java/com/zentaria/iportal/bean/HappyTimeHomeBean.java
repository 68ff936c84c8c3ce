/*
 * Adds a list of HappyTimeHomeItemBean entries to the inherited CommonResult fields; the list
 * stays null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeHomeBean extends CommonResult {
    private List<HappyTimeHomeItemBean> list;

    public List<HappyTimeHomeItemBean> getList() {
        return list;
    }

    public void setList(List<HappyTimeHomeItemBean> list) {
        this.list = list;
    }
}
