/*
 * Result object extending CommonResult that holds the FireArea list, the root of the area,
 * building and floor tree.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FireExitsBean extends CommonResult {

    private List<FireArea> areaList;

    public List<FireArea> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<FireArea> areaList) {
        this.areaList = areaList;
    }
}
