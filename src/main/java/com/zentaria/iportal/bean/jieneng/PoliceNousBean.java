/*
 * CommonResult carrying a list of PoliceNousItemBean; serialVersionUID fixes the serialization
 * version if the class is serializable through its parent.
 */
package com.zentaria.iportal.bean.jieneng;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class PoliceNousBean  extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<PoliceNousItemBean> list;

    public List<PoliceNousItemBean> getList() {
        return list;
    }

    public void setList(List<PoliceNousItemBean> list) {
        this.list = list;
    }
}
