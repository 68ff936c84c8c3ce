/*
 * Response object that adds one list of CalendarDetailItem entries to the CommonResult fields.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class CalendarDetail extends CommonResult {
    private List<CalendarDetailItem> list;

    public List<CalendarDetailItem> getList() {
        return list;
    }

    public void setList(List<CalendarDetailItem> list) {
        this.list = list;
    }
}
