/*
 * One reward record with a date, name, reason, status and type, all held as text.
 */
package com.zentaria.iportal.bean;

public class RewardDetail {

    /**
     * Under JavaBeans naming these underscore fields map to properties such as "reward_date", so
     * the underscores are part of each property name.
     */
    private String reward_date;
    private String reward_name;
    private String reward_reason;
    private String reward_status;
    private String reward_type;

    /**
     * Dates stay strings, so sorting rows by getReward_date orders them as text, which matches
     * date order only for fixed-width, year-first forms.
     */
    public String getReward_date() {
        return reward_date;
    }

    public void setReward_date(String reward_date) {
        this.reward_date = reward_date;
    }

    public String getReward_name() {
        return reward_name;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }

    public String getReward_reason() {
        return reward_reason;
    }

    public void setReward_reason(String reward_reason) {
        this.reward_reason = reward_reason;
    }

    public String getReward_status() {
        return reward_status;
    }

    public void setReward_status(String reward_status) {
        this.reward_status = reward_status;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }
}
