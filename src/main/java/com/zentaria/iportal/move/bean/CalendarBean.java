/*
 * Response object that adds two lists to the shared CommonResult fields: per-day entries as
 * CalendarDay and icon entries as CalendarInfo, held and returned by reference.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class CalendarBean extends CommonResult {
    private List<CalendarDay> list;
    private List<CalendarInfo> list2;

    public List<CalendarDay> getList() {
        return list;
    }

    public void setList(List<CalendarDay> list) {
        this.list = list;
    }

    public List<CalendarInfo> getList2() {
        return list2;
    }

    public void setList2(List<CalendarInfo> list2) {
        this.list2 = list2;
    }
}
