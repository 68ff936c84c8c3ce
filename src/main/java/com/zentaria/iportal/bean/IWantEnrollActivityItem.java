/*
 * Result type built on CommonResult that adds one list of ActivityEnrollItemDetail entries, kept
 * by reference and null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class IWantEnrollActivityItem extends CommonResult {

    private List<ActivityEnrollItemDetail> activityItems;

    public List<ActivityEnrollItemDetail> getActivityItems() {
        return activityItems;
    }

    public void setActivityItems(List<ActivityEnrollItemDetail> activityItems) {
        this.activityItems = activityItems;
    }
}
