/*
 * Carries one page of a sign table together with its batch id, reminder, column count, submit URL
 * and two paging totals, as a CommonResult reply. The title row and the row list are separate
 * fields, and only the rows of the delivered page sit in formSignTableValues. No field here is
 * derived from another.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Detail of a form waiting to be signed (GetWaitSignDetailResult), one page of its table.
 */
public class FormSignListResult extends CommonResult {

    private static final long serialVersionUID = 1L;

    private String batchId;
    private String reminder;
    /**
     * Column count of the table. It is 0 until set.
     */
    private int column;
    /**
     * Stored as received; nothing here builds, checks or opens the URL.
     */
    private String submitUrl;
    /**
     * Both totals are plain ints that default to 0 and are set on their own. Nothing here computes
     * totalPages from totalRecords, so for 45 records the page count is whatever the setter was
     * given, not a derived 3.
     */
    private int totalRecords;
    private int totalPages;
    private FormSignTableTitle formSignTableTitle;
    private List<FormSignTableValue> formSignTableValues;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public FormSignTableTitle getFormSignTableTitle() {
        return formSignTableTitle;
    }

    public void setFormSignTableTitle(FormSignTableTitle formSignTableTitle) {
        this.formSignTableTitle = formSignTableTitle;
    }

    public List<FormSignTableValue> getFormSignTableValues() {
        return formSignTableValues;
    }

    public void setFormSignTableValues(List<FormSignTableValue> formSignTableValues) {
        this.formSignTableValues = formSignTableValues;
    }

}
