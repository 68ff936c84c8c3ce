/*
 * A health check result: the exam type and overall result, the doctor's advice text, and three
 * separate lists of HealthInfoItem rows, each holding a measured item, its value and its limits,
 * plus the CommonResult fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HealthInfo extends CommonResult {

    private String docAdvices;
    /**
     * The lists are declared in the order one, three, two, but each has its own accessor, so the
     * order has no effect; any of them may be null.
     */
    private List<HealthInfoItem> listOne;
    private List<HealthInfoItem> listThree;
    private List<HealthInfoItem> listTwo;
    private String physicalRes;
    private String physicalType;

    public String getDocAdvices() {
        return docAdvices;
    }

    public void setDocAdvices(String docAdvices) {
        this.docAdvices = docAdvices;
    }

    public List<HealthInfoItem> getListOne() {
        return listOne;
    }

    public void setListOne(List<HealthInfoItem> listOne) {
        this.listOne = listOne;
    }

    public List<HealthInfoItem> getListThree() {
        return listThree;
    }

    public void setListThree(List<HealthInfoItem> listThree) {
        this.listThree = listThree;
    }

    public List<HealthInfoItem> getListTwo() {
        return listTwo;
    }

    public void setListTwo(List<HealthInfoItem> listTwo) {
        this.listTwo = listTwo;
    }

    public String getPhysicalRes() {
        return physicalRes;
    }

    public void setPhysicalRes(String physicalRes) {
        this.physicalRes = physicalRes;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public void setPhysicalType(String physicalType) {
        this.physicalType = physicalType;
    }
}
