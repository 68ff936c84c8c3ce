/*
 * Adds to CommonResult a list of SubsidyItem, one per month, which stays null until setList is
 * called.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SubsidyAgreeBean extends CommonResult {

    private List<SubsidyItem> list;

    public List<SubsidyItem> getList() {
        return list;
    }

    public void setList(List<SubsidyItem> list) {
        this.list = list;
    }
}
