/*
 * Root of a three-level area, building and floor tree, attached to CommonResult as areaList.
 */
package com.zentaria.iportal.bean.jieneng;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FireExitsBean extends CommonResult {
    /**
     * Pins the serialization version if the parent makes this class Serializable.
     */
    private static final long serialVersionUID = 1L;
    private List<FireExitsAreaBean> areaList;

    public List<FireExitsAreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<FireExitsAreaBean> areaList) {
        this.areaList = areaList;
    }
}
