/*
 * Result object extending CommonResult whose list holds PoliceNousRecord entries. The setter keeps
 * the list reference it is given.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class PoliceNousBean extends CommonResult {

    private List<PoliceNousRecord> list;

    public List<PoliceNousRecord> getList() {
        return list;
    }

    public void setList(List<PoliceNousRecord> list) {
        this.list = list;
    }
}
