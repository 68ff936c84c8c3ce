package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * A hospital the employee may pick for a leave form's attachment (List2 of the leave-upload answer).
 */
public class LeaveUploadHospitalBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hospitalId;
    private String hospitalName;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

}
