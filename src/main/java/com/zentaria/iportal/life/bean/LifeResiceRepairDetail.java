/*
 * A CommonResult holding one repair request as nine strings with same-named getters and setters:
 * its id, its status as code and text, the submit date, site, content, contact phone and how it
 * was disposed.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * One dorm repair request.
 */
public class LifeResiceRepairDetail extends CommonResult {

    private String id;
    private String statusDesc;
    /**
     * statusId and statusDesc are set separately, and nothing here keeps the code and its wording
     * consistent.
     */
    private String statusId;
    /**
     * date is a string in whatever format it was set, and no parsing happens here.
     */
    private String date;
    private String site;
    private String content;
    private String telephone;
    /**
     * disposeTime and disposeContent stay null until their setters run, so readers must allow for
     * null.
     */
    private String disposeTime;
    private String disposeContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(String disposeTime) {
        this.disposeTime = disposeTime;
    }

    public String getDisposeContent() {
        return disposeContent;
    }

    public void setDisposeContent(String disposeContent) {
        this.disposeContent = disposeContent;
    }
}
