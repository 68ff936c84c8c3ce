/*
 * A CommonResult that carries the list of shoe-box exchange records, filled by setTraceList and
 * read by getList.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ExchangeListResult extends CommonResult {

    private List<ExchangeRecord> list;

    public List<ExchangeRecord> getList() {
        return list;
    }

    public void setTraceList(List<ExchangeRecord> list) {
        this.list = list;
    }
}
