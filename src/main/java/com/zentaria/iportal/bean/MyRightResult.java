/*
 * Extends CommonResult with a list of RightDetail entries, which is null until setList is called.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MyRightResult extends CommonResult {

    private List<RightDetail> list;

    public List<RightDetail> getList() {
        return list;
    }

    public void setList(List<RightDetail> list) {
        this.list = list;
    }
}
