/*
 * One leave item with codeDesc and id, plus subDataList of LeaveItemListBean children that share
 * the same two fields, giving two levels of entries.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class LeaveItemBean {

    private String codeDesc;
    private String id;
    private List<LeaveItemListBean> subDataList;

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<LeaveItemListBean> getSubDataList() {
        return subDataList;
    }

    public void setSubDataList(List<LeaveItemListBean> subDataList) {
        this.subDataList = subDataList;
    }
}
