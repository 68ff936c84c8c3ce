/*
 * Holds five String properties for one applicant row of a gate form. Each property is set and read
 * through a plain accessor, with no checks or conversion, so a value comes back exactly as it was
 * stored.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * An applicant of a gate form: id = Company, type = ID, reason = IDCardNO, status = IsDeleteShow, date = Name.
 */
public class ApplyItem implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable. Changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as null, and any String, null included, is accepted as given.
     */
    private String id;
    private String type;
    private String reason;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
