/*
 * Adds a list of SpikeList entries to CommonResult; null until setList stores one.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class LimitedSpikeResult extends CommonResult {

    private List<SpikeList> list;

    public List<SpikeList> getList() {
        return list;
    }

    public void setList(List<SpikeList> list) {
        this.list = list;
    }
}
