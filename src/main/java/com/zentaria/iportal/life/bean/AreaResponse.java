package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Area list of the shoe-box service. getCode is the IsOK code under another name.
 */
public class AreaResponse extends CommonResult {

    private List<ItemGroup> areas;

    public List<ItemGroup> getList() {
        return areas;
    }

    public void setAreas(List<ItemGroup> areas) {
        this.areas = areas;
    }

    public String getCode() {
        return getIsOk();
    }
}
