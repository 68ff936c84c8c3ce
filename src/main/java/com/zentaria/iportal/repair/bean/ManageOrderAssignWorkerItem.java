/*
 * Serializable bean for one worker row offered when assigning an order, holding six Strings and a
 * boolean.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields makes earlier serialized forms fail to load.
 */
public class ManageOrderAssignWorkerItem implements Serializable {

    private String workerId;
    private String workerNo;
    private String workerName;
    /**
     * receiveNum and repairNum are kept as text and never parsed, so no sorting or arithmetic is
     * done on them here.
     */
    private String receiveNum;
    private String repairNum;
    private String location;
    /**
     * As a primitive, checked starts false and can never be null, unlike the String fields, which
     * start null.
     */
    private boolean checked;

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerNo() {
        return workerNo;
    }

    public void setWorkerNo(String workerNo) {
        this.workerNo = workerNo;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(String receiveNum) {
        this.receiveNum = receiveNum;
    }

    public String getRepairNum() {
        return repairNum;
    }

    public void setRepairNum(String repairNum) {
        this.repairNum = repairNum;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
