package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Adds a list of AtyCardItem entries to the fields of CommonResult; the list is null until setList
 * runs.
 */
public class AtyCard extends CommonResult {

    private List<AtyCardItem> list;

    public List<AtyCardItem> getList() {
        return list;
    }

    public void setList(List<AtyCardItem> list) {
        this.list = list;
    }
}
