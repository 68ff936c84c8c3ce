/*
 * Adds a list of MotherSeatItemBean rows to the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MotherSeatBean extends CommonResult {
    private List<MotherSeatItemBean> list;

    public List<MotherSeatItemBean> getList() {
        return list;
    }

    public void setList(List<MotherSeatItemBean> list) {
        this.list = list;
    }
}
