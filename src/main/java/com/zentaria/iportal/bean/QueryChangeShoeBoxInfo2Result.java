/*
 * Extends CommonResult with a single list of ShoeCaseInfo entries, stored and returned by
 * reference without copying.
 */
package com.zentaria.iportal.bean;

import java.util.List;

@SuppressWarnings("all")
public class QueryChangeShoeBoxInfo2Result extends CommonResult {
    private List<ShoeCaseInfo> list;

    public List<ShoeCaseInfo> getList() {
        return list;
    }

    public void setList(List<ShoeCaseInfo> list) {
        this.list = list;
    }
}
