/*
 * Adds a list of PushData entries to the shared CommonResult fields; the list is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetPushListResult extends CommonResult {

    private List<PushData> list;

    public List<PushData> getList() {
        return list;
    }

    public void setList(List<PushData> list) {
        this.list = list;
    }
}
