/*
 * Extends CommonResult with the top level of a three-level tax result: a list of titled
 * TaxQueryBeanList groups.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class TaxQueryBean extends CommonResult {

    private List<TaxQueryBeanList> list;

    public List<TaxQueryBeanList> getList() {
        return list;
    }

    public void setList(List<TaxQueryBeanList> list) {
        this.list = list;
    }
}
