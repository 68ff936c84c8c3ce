/*
 * A CommonResult carrying the three option lists of the shoe-box repair query form as
 * SimpleKeyValue pairs. The repair lists are filled through setRepairsStateList and
 * setRepairsTypeList but read through getRepairStateList and getRepairTypeList, so the setter and
 * getter names differ by one letter.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;

import java.util.List;

/**
 * Choices of the shoe-box repair query form.
 */
public class QueryFormData extends CommonResult {

    private List<SimpleKeyValue> factoryList;
    private List<SimpleKeyValue> repairStateList;
    private List<SimpleKeyValue> repairTypeList;

    public List<SimpleKeyValue> getFactoryList() {
        return factoryList;
    }

    public void setFactoryList(List<SimpleKeyValue> factoryList) {
        this.factoryList = factoryList;
    }

    public List<SimpleKeyValue> getRepairStateList() {
        return repairStateList;
    }

    public void setRepairsStateList(List<SimpleKeyValue> repairStateList) {
        this.repairStateList = repairStateList;
    }

    public List<SimpleKeyValue> getRepairTypeList() {
        return repairTypeList;
    }

    public void setRepairsTypeList(List<SimpleKeyValue> repairTypeList) {
        this.repairTypeList = repairTypeList;
    }
}
