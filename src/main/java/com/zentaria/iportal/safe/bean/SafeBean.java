/*
 * Result object extending CommonResult at the top of the safety menu tree. Each SafeParent in
 * parentList can carry SafeChild entries and SafeItem entries.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * The safety menu: its parent entries.
 */
public class SafeBean extends CommonResult {

    private List<SafeParent> parentList;

    public List<SafeParent> getParentList() {
        return parentList;
    }

    public void setParentList(List<SafeParent> parentList) {
        this.parentList = parentList;
    }
}
