/*
 * Extends CommonResult with one list of RouteSearchItem results, each of which in turn carries its
 * own StationInfo list.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeWalkSearchBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<RouteSearchItem> list;//搜索站点


    public List<RouteSearchItem> getList() {
        return list;
    }

    public void setList(List<RouteSearchItem> list) {
        this.list = list;
    }
}
