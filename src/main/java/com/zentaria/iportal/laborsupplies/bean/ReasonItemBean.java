/*
 * Serializable holder of a single reason string, read and written through a plain getter and
 * setter.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;

public class ReasonItemBean implements Serializable {

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
