/*
 * A CommonResult carrying the list of shoe-box return traces, filled by setTraceList and read by
 * getList.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ShoeBoxReturnResult extends CommonResult {

    private List<ShoeBoxReturnTrace> list;

    public List<ShoeBoxReturnTrace> getList() {
        return list;
    }

    public void setTraceList(List<ShoeBoxReturnTrace> list) {
        this.list = list;
    }
}
