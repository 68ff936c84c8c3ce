/*
 * One step in a twoList: the status text and its progressDate, both strings, so nothing here
 * checks or orders them by date.
 */
package com.zentaria.iportal.bean;

public class InternalRecommandDetailTwoStatusEntity {

    private String progressDate;
    private String status;

    public String getProgressDate() {
        return progressDate;
    }

    public void setProgressDate(String progressDate) {
        this.progressDate = progressDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
