/*
 * Result object extending CommonResult whose nousTypeList holds PoliceNousTypeItem2 entries, each
 * reduced to a single name.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class PoliceNousType extends CommonResult {

    private List<PoliceNousTypeItem2> nousTypeList;

    public List<PoliceNousTypeItem2> getNousTypeList() {
        return nousTypeList;
    }

    public void setNousTypeList(List<PoliceNousTypeItem2> nousTypeList) {
        this.nousTypeList = nousTypeList;
    }
}
