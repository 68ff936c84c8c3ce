/*
 * Carries one record as strings: start and end times, status, operator, creation time, category
 * name and code, and a remark. A value stored through a setter comes back from the getter of the
 * same name, although four of those pairs store it in a differently named field.
 */
package com.zentaria.iportal.heart.bean;

import java.io.Serializable;

public class HeartItemBean implements Serializable {
    private String endTime;
    private String status;
    private String operator;
    private String createTime;
    private String categoryName;
    private String categoryCode;
    private String startTime;
    private String remark;


    /**
     * getStartTime and setStartTime share the categoryName field.
     */
    public String getStartTime() {
        return categoryName;
    }


    public void setStartTime(String startTime) {
        this.categoryName = startTime;
    }


    /**
     * getCategoryName and setCategoryName share the categoryCode field. getCategoryCode and
     * setCategoryCode share remark, and getRemark and setRemark share startTime.
     */
    public String getCategoryName() {
        return categoryCode;
    }


    public void setCategoryName(String categoryName) {
        this.categoryCode = categoryName;
    }


    public String getCategoryCode() {
        return remark;
    }


    public void setCategoryCode(String categoryCode) {
        this.remark = categoryCode;
    }


    public String getRemark() {
        return startTime;
    }


    public void setRemark(String remark) {
        this.startTime = remark;
    }


    /**
     * From here on, each accessor reads or writes the field with its own name.
     */
    public String getEndTime() {
        return endTime;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getStatus() {
        return status;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public String getCreateTime() {
        return createTime;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


}
