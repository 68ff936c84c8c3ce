/*
 * Response object that adds one list of LogItemBean entries to the CommonResult fields.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LogBean extends CommonResult {
    private List<LogItemBean> list;

    public List<LogItemBean> getList() {
        return list;
    }

    public void setList(List<LogItemBean> list) {
        this.list = list;
    }
}
