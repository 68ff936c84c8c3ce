/*
 * Adds a cutOff string and a list of WorkPlaceTitleItem to CommonResult, both stored and returned
 * by reference with no checks.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WorkPlaceResult extends CommonResult {
    private String cutOff;
    private List<WorkPlaceTitleItem> list;

    public String getCutOff() {
        return cutOff;
    }

    public void setCutOff(String cutOff) {
        this.cutOff = cutOff;
    }

    public List<WorkPlaceTitleItem> getList() {
        return list;
    }

    public void setList(List<WorkPlaceTitleItem> list) {
        this.list = list;
    }
}
