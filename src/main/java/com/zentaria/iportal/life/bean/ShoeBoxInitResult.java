/*
 * A CommonResult with the start data of the shoe-box return form: employee number, work area, gate
 * site, the return types as SimpleKeyValue pairs and the boxes as BoxLocation entries. Several
 * setters use other names than their getters: setInOutGate fills getGateSite, setReturnTypes fills
 * getReturnTypeList and setShoeBoxList fills getShoeCaseList.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;

import java.util.List;

/**
 * Start data of the shoe-box return form.
 */
public class ShoeBoxInitResult extends CommonResult {

    /**
     * empNo has a setter only; the class declares no getter for it.
     */
    private String empNo;
    private String workArea;
    private String gateSite;
    private List<SimpleKeyValue> returnTypeList;
    private List<BoxLocation> shoeCaseList;

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getWorkArea() {
        return workArea;
    }

    public void setWorkArea(String workArea) {
        this.workArea = workArea;
    }

    public String getGateSite() {
        return gateSite;
    }

    public void setInOutGate(String gateSite) {
        this.gateSite = gateSite;
    }

    public List<SimpleKeyValue> getReturnTypeList() {
        return returnTypeList;
    }

    public void setReturnTypes(List<SimpleKeyValue> returnTypeList) {
        this.returnTypeList = returnTypeList;
    }

    public List<BoxLocation> getShoeCaseList() {
        return shoeCaseList;
    }

    public void setShoeBoxList(List<BoxLocation> shoeCaseList) {
        this.shoeCaseList = shoeCaseList;
    }
}
