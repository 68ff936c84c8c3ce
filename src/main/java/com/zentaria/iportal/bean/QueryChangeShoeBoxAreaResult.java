/*
 * Adds to CommonResult the data of a shoe box area query: an employee number, a work area, gate
 * and prompt strings, the list of ShoeBoxArea entries, and a list of old shoe boxes as
 * SimpleKeyValue pairs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

@SuppressWarnings("all")
public class QueryChangeShoeBoxAreaResult extends CommonResult {
    private String strEmpNo;
    private String strWorkArea;
    /**
     * Both list fields hold whatever reference the setter is given, and null stays null, so
     * readers must check before iterating.
     */
    private List<ShoeBoxArea> ShoeBoxAreaList;
    private List<SimpleKeyValue> OldShoeBoxList;
    private String strInOutGate;
    private String strWarmPrompt;

    public List<SimpleKeyValue> getOldShoeBoxList() {
        return OldShoeBoxList;
    }

    /**
     * Setter parameters are lowercase, so the bare assignment targets the capitalized field.
     */
    public void setOldShoeBoxList(List<SimpleKeyValue> oldShoeBoxList) {
        OldShoeBoxList = oldShoeBoxList;
    }

    public List<ShoeBoxArea> getShoeBoxAreaList() {
        return ShoeBoxAreaList;
    }

    public void setShoeBoxAreaList(List<ShoeBoxArea> shoeBoxAreaList) {
        ShoeBoxAreaList = shoeBoxAreaList;
    }

    public String getStrEmpNo() {
        return strEmpNo;
    }

    public void setStrEmpNo(String strEmpNo) {
        this.strEmpNo = strEmpNo;
    }

    public String getStrInOutGate() {
        return strInOutGate;
    }

    public void setStrInOutGate(String strInOutGate) {
        this.strInOutGate = strInOutGate;
    }

    public String getStrWarmPrompt() {
        return strWarmPrompt;
    }

    public void setStrWarmPrompt(String strWarmPrompt) {
        this.strWarmPrompt = strWarmPrompt;
    }

    public String getStrWorkArea() {
        return strWorkArea;
    }

    public void setStrWorkArea(String strWorkArea) {
        this.strWorkArea = strWorkArea;
    }
}
