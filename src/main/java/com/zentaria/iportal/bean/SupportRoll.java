/*
 * Serializable pair of a roll number and a support name, both plain strings with no defaults,
 * checks or conversion.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class SupportRoll implements Serializable {
    private String RollNo;
    private String SupportName;

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getSupportName() {
        return SupportName;
    }

    public void setSupportName(String supportName) {
        SupportName = supportName;
    }
}
