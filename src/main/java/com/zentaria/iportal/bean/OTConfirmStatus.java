/*
 * Holds one record of seven String fields and implements Serializable, so instances can go through
 * Java serialization. Every field is a String, which is itself serializable.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class OTConfirmStatus implements Serializable {

    /**
     * confirmDate, sendDate and salaryMonth are kept as text, with no date parsing or ordering
     * check.
     */
    private String confirmDate;
    private String confirmStatus;
    /**
     * g1, g2 and g3 are three independent Strings. The same three names appear in
     * OvertimeWorkingInfo, with no code linking the two classes' values.
     */
    private String g1;
    private String g2;
    private String g3;
    private String salaryMonth;
    private String sendDate;

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getG1() {
        return g1;
    }

    public void setG1(String g1) {
        this.g1 = g1;
    }

    public String getG2() {
        return g2;
    }

    public void setG2(String g2) {
        this.g2 = g2;
    }

    public String getG3() {
        return g3;
    }

    public void setG3(String g3) {
        this.g3 = g3;
    }

    public String getSalaryMonth() {
        return salaryMonth;
    }

    public void setSalaryMonth(String salaryMonth) {
        this.salaryMonth = salaryMonth;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
