/*
 * Carries a reply made of a list of module beans plus a site string, on top of what CommonResult
 * holds; the list is kept by reference and is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CustomMenuListResult extends CommonResult {

    private List<CustomModuleBean> moduleList;
    private String site;

    public List<CustomModuleBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<CustomModuleBean> moduleList) {
        this.moduleList = moduleList;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
