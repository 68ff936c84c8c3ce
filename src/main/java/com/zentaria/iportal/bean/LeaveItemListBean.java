/*
 * Second-level entry under LeaveItemBean.subDataList: a codeDesc text and an id, both strings with
 * no nesting of its own.
 */
package com.zentaria.iportal.bean;

public class LeaveItemListBean {

    private String codeDesc;
    private String id;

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
}
