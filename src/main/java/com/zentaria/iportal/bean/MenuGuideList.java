/*
 * Adds a list of TMenuGuide entries and an updateCodeOut string to whatever CommonResult carries.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * 获取所有菜单
 */
public class MenuGuideList extends CommonResult {
    private List<TMenuGuide> list;
    /**
     * updateCodeOut is stored as given; no comparison or parsing happens here.
     */
    private String updateCodeOut;

    public List<TMenuGuide> getList() {
        return list;
    }

    public void setList(List<TMenuGuide> list) {
        this.list = list;
    }

    public String getUpdateCodeOut() {
        return updateCodeOut;
    }

    public void setUpdateCodeOut(String updateCodeOut) {
        this.updateCodeOut = updateCodeOut;
    }
}
