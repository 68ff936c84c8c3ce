/*
 * Adds a list of WeekNewsResultDetail entries to CommonResult; setDetails keeps the caller's list,
 * not a copy.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WeekNewsResult extends CommonResult {

    private List<WeekNewsResultDetail> details;

    public List<WeekNewsResultDetail> getDetails() {
        return details;
    }

    public void setDetails(List<WeekNewsResultDetail> details) {
        this.details = details;
    }
}
