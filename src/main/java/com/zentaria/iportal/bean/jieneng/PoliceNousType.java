/*
 * CommonResult carrying nousTypeList, a list of PoliceNousTypeItem single-string items that is
 * stored and returned by reference.
 */
package com.zentaria.iportal.bean.jieneng;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class PoliceNousType extends CommonResult {
    private List<PoliceNousTypeItem> nousTypeList;

    public List<PoliceNousTypeItem> getNousTypeList() {
        return nousTypeList;
    }

    public void setNousTypeList(List<PoliceNousTypeItem> nousTypeList) {
        this.nousTypeList = nousTypeList;
    }
}
