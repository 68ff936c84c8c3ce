package com.zentaria.iportal.bean;

/**
 * Name and default leave dates of the paid-leave attachment screen (Func
 * SelfService-PaidLeaveAttachementGDP, the "r" field read with fastjson).
 */
public class PaidLeaveAttachementGDP extends CommonResult {

    private String name;
    private String startDate;
    private String endDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
