/*
 * One job entry: a jobName and a linkTo value, both strings stored and returned without checks.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class JobItem implements Serializable {

    private String jobName;
    /**
     * linkTo is kept as text, and nothing here resolves it.
     */
    private String linkTo;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

}
