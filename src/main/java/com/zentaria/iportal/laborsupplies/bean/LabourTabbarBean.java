/*
 * Response bean that adds a company ID and a list of tab-bar menu entries to whatever CommonResult
 * carries; both stay null until set.
 */
package com.zentaria.iportal.laborsupplies.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LabourTabbarBean extends CommonResult {
    private String companyId;
    private List<LabourTabbarItemBean> list;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<LabourTabbarItemBean> getList() {
        return list;
    }

    public void setList(List<LabourTabbarItemBean> list) {
        this.list = list;
    }
}
