/*
 * Extends CommonResult with a map of available areas: a map URL and name, a display-format string
 * and the list of AreaItem entries, each stored as given.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeHomeDetail extends CommonResult {

    private static final long serialVersionUID = 1L;
    private String areaMapUrl;//可用的集合或者区域地图url
    private String areaMapName;//可用的集合或者区域的地图名称
    /**
     * Kept as a string despite the name, so any numeric use needs parsing by the reader.
     */
    private String areaShowNum;//展示格式
    /**
     * The list is independent of the map URL and name; either may be set without the other.
     */
    private List<AreaItem> list;//可用的集合或者区域列表

    public String getAreaMapUrl() {
        return areaMapUrl;
    }

    public void setAreaMapUrl(String areaMapUrl) {
        this.areaMapUrl = areaMapUrl;
    }

    public String getAreaMapName() {
        return areaMapName;
    }

    public void setAreaMapName(String areaMapName) {
        this.areaMapName = areaMapName;
    }

    public String getAreaShowNum() {
        return areaShowNum;
    }

    public void setAreaShowNum(String areaShowNum) {
        this.areaShowNum = areaShowNum;
    }

    public List<AreaItem> getList() {
        return list;
    }

    public void setList(List<AreaItem> list) {
        this.list = list;
    }


}
