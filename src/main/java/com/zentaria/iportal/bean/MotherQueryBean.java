/*
 * Adds a list of MotherQueryItemBean rows to the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MotherQueryBean extends CommonResult {
    private List<MotherQueryItemBean> list;

    public List<MotherQueryItemBean> getList() {
        return list;
    }

    public void setList(List<MotherQueryItemBean> list) {
        this.list = list;
    }
}
