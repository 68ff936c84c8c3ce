/*
 * Adds a list of SeckillRecord entries to the fields inherited from CommonResult; the list stays
 * null until setList stores one.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ActivityLogResult extends CommonResult {

    private List<SeckillRecord> list;

    public List<SeckillRecord> getList() {
        return list;
    }

    public void setList(List<SeckillRecord> list) {
        this.list = list;
    }
}
