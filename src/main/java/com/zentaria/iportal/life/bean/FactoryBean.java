/*
 * Extends CommonResult with a list of FactoryInfo entries; the list is stored and returned as
 * given, with no copy or null check.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FactoryBean extends CommonResult {

    private static final long serialVersionUID = 1L;
    private List<FactoryInfo> list;

    public List<FactoryInfo> getList() {
        return list;
    }

    public void setList(List<FactoryInfo> list) {
        this.list = list;
    }


}
