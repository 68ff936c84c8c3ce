/*
 * Adds a list of GetYear groups to the shared CommonResult fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetYearIncomeResult extends CommonResult {

    private List<GetYear> list;

    public List<GetYear> getList() {
        return list;
    }

    public void setList(List<GetYear> list) {
        this.list = list;
    }
}
