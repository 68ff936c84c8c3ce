/*
 * The level below FireExitsBean: an area name plus its list of FireExitsbulidBean buildings, each
 * of which holds its own floors.
 */
package com.zentaria.iportal.bean.jieneng;

import java.util.List;

public class FireExitsAreaBean {
    private String areaName;
    private List<FireExitsbulidBean> buildList;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<FireExitsbulidBean> getBuildList() {
        return buildList;
    }

    public void setBuildList(List<FireExitsbulidBean> buildList) {
        this.buildList = buildList;
    }
}
