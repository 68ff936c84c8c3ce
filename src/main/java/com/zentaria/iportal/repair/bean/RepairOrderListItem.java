/*
 * Describes one row of a repair order list: the order number, order status, location, repair type,
 * repair and finish dates, a check result and a showCheck value. All of these are strings with
 * plain getters and setters. Being Serializable, a row can pass through Java serialization.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

public class RepairOrderListItem implements Serializable {

    private String orderNo;
    /**
     * orderStatus is free text, and nothing here limits it to a known set of values.
     */
    private String orderStatus;
    private String location;
    private String repairType;
    private String repairDate;
    private String repairFinishDate;
    private String checkResult;
    /**
     * showCheck is a string rather than a boolean, unlike the checked flag in ManageOrderList and
     * WorkerOrderList, so it starts as null.
     */
    private String showCheck;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getRepairFinishDate() {
        return repairFinishDate;
    }

    public void setRepairFinishDate(String repairFinishDate) {
        this.repairFinishDate = repairFinishDate;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getShowCheck() {
        return showCheck;
    }

    public void setShowCheck(String showCheck) {
        this.showCheck = showCheck;
    }

}
