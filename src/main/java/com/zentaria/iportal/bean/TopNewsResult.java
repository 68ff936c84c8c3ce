/*
 * A reply wrapping a list of news items; getDetails returns the stored list itself, which is null
 * until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class TopNewsResult extends CommonResult {

    private List<TopNewsResultDetail> details;

    public List<TopNewsResultDetail> getDetails() {
        return details;
    }

    public void setDetails(List<TopNewsResultDetail> details) {
        this.details = details;
    }
}
