/*
 * Adds to CommonResult a list of AppModuleRollItemBean entries and a defaultShowId string; nothing
 * here checks that the id matches any entry in the list.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AppModuleRollBean extends CommonResult {
    private String defaultShowId;
    private List<AppModuleRollItemBean> list;

    public String getDefaultShowId() {
        return defaultShowId;
    }

    public void setDefaultShowId(String defaultShowId) {
        this.defaultShowId = defaultShowId;
    }

    public List<AppModuleRollItemBean> getList() {
        return list;
    }

    public void setList(List<AppModuleRollItemBean> list) {
        this.list = list;
    }

}
