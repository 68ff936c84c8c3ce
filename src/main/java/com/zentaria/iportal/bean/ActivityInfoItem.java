package com.zentaria.iportal.bean;

import java.util.List;

public class ActivityInfoItem extends CommonResult {

    private List<ActivityInfoDetail> activityInfoDetail;

    public List<ActivityInfoDetail> getActivityInfoDetail() {
        return activityInfoDetail;
    }

    public void setActivityInfoDetail(List<ActivityInfoDetail> activityInfoDetail) {
        this.activityInfoDetail = activityInfoDetail;
    }
}
