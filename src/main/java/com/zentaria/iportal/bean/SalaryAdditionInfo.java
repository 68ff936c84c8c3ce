/*
 * Groups SalaryAdditionItem rows under one itemCode; the list is stored and returned by reference.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class SalaryAdditionInfo {

    private String itemCode;
    private List<SalaryAdditionItem> values;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * Null until set, so callers that iterate should check first.
     */
    public List<SalaryAdditionItem> getValues() {
        return values;
    }

    public void setValues(List<SalaryAdditionItem> values) {
        this.values = values;
    }
}
