/*
 * Wraps a list of VersionInfo in a CommonResult response. It has a getter and setter only.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class VersionInfoResult extends CommonResult{
    List<VersionInfo> list;

    public List<VersionInfo> getList() {
        return list;
    }

    public void setList(List<VersionInfo> list) {
        this.list = list;
    }
}
