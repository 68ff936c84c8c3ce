/*
 * Holds one row of a managed repair order list: the order number, type id, location, repair type,
 * and the repair and completion dates, all kept as plain strings, plus a checked flag. Each field
 * has a plain getter and setter and nothing is checked or converted. The class is Serializable, so
 * a row can go through Java serialization.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

public class ManageOrderList implements Serializable {

    private String orderNo;
    private String typeId;
    private String location;
    private String repairType;
    private String repairDate;
    private String completeDate;
    /**
     * Unlike the other fields, checked is a primitive boolean, so a new row starts as false rather
     * than null.
     */
    private boolean checked;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
