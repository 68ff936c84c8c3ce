/*
 * Extends CommonResult with one list of AgreementList entries, which is stored and returned by
 * reference without copying.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class Agreement  extends CommonResult {

    private List<AgreementList> list;

    public List<AgreementList> getList() {
        return list;
    }

    public void setList(List<AgreementList> list) {
        this.list = list;
    }
}
