/*
 * Describes one activity entry: id, name, detail, status, a URL and two counts, all as Strings.
 * Unlike most siblings here, it neither extends CommonResult nor implements Serializable.
 */
package com.zentaria.iportal.bean;

public class SpikeList {

    private String activityDetail;
    private String activityID;
    private String activityName;
    private String activityStatus;
    /**
     * activityURL is stored as given; nothing here checks or encodes it.
     */
    private String activityURL;
    /**
     * maxNum and restNum are Strings, so arithmetic or comparison needs parsing first; compared as
     * text, "9" sorts after "10".
     */
    private String maxNum;
    private String restNum;

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityURL() {
        return activityURL;
    }

    public void setActivityURL(String activityURL) {
        this.activityURL = activityURL;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public String getRestNum() {
        return restNum;
    }

    public void setRestNum(String restNum) {
        this.restNum = restNum;
    }
}
