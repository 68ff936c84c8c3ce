/*
 * Groups EntranceTotalItem rows under one caseArea; the list is kept by reference and is null
 * until set, so callers must check it before looping.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class EntranceTotalUp {

    private String caseArea;
    private List<EntranceTotalItem> list;

    public String getCaseArea() {
        return caseArea;
    }

    public void setCaseArea(String caseArea) {
        this.caseArea = caseArea;
    }

    public List<EntranceTotalItem> getList() {
        return list;
    }

    public void setList(List<EntranceTotalItem> list) {
        this.list = list;
    }
}
