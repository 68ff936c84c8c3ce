/*
 * Carries a batch id, a reminder text and a list of FormContent entries in one reply. It extends
 * CommonResult, so it can be passed wherever a CommonResult is expected.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Forms waiting to be signed (GetWaitSignListResult).
 */
public class FormSignDetail extends CommonResult {

    private static final long serialVersionUID = 1L;

    private String batchID;
    private String reminder;
    /**
     * Each FormContent brings its own column count and table. The list reference is stored and
     * returned unchanged, and it may be null.
     */
    private List<FormContent> formContentList;

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public List<FormContent> getFormContentList() {
        return formContentList;
    }

    public void setFormContentList(List<FormContent> formContentList) {
        this.formContentList = formContentList;
    }

}
