/*
 * Result payload that holds a list of OrganizationFirItem entries on top of CommonResult. The list
 * stays null until setList is called.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

//组织架构
public class OrganizationResult extends CommonResult {
    private List<OrganizationFirItem> list;

    public List<OrganizationFirItem> getList() {
        return list;
    }

    public void setList(List<OrganizationFirItem> list) {
        this.list = list;
    }
}
