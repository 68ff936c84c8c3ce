/*
 * Serializable pair of strings for one order title: a status value and the text shown for it, with
 * plain accessors.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;

public class OrderTitleItemBean implements Serializable {
    private String Status;
    private String StatusTxt;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusTxt() {
        return StatusTxt;
    }

    public void setStatusTxt(String statusTxt) {
        StatusTxt = statusTxt;
    }
}
