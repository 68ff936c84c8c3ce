/*
 * Wraps activityRecords, a list of ActivityRecordList, on top of CommonResult; the list is kept by
 * reference and is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetActivityRecordResult extends CommonResult {

    private List<ActivityRecordList> activityRecords;

    public List<ActivityRecordList> getActivityRecords() {
        return activityRecords;
    }

    public void setActivityRecords(List<ActivityRecordList> activityRecords) {
        this.activityRecords = activityRecords;
    }
}
