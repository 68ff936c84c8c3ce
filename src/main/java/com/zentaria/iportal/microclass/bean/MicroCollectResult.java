/*
 * A reply that adds a list of MicroCollectInfo entries to the fields CommonResult carries; the
 * list stays null until its setter is called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MicroCollectResult extends CommonResult {

    private List<MicroCollectInfo> microiCollectInfo_list;

    public List<MicroCollectInfo> getMicroiCollectInfo_list() {
        return microiCollectInfo_list;
    }

    public void setMicroiCollectInfo_list(List<MicroCollectInfo> microiCollectInfo_list) {
        this.microiCollectInfo_list = microiCollectInfo_list;
    }
}
