/*
 * Describes the title row of a sign table: three ids, a background colour and the list of column
 * titles. All of them are set and read through plain accessors.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Title row of a sign table: one title per column.
 */
public class FormSignTableTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * rowId, batchId and keyId are plain Strings with no format checks.
     */
    private String rowId;
    private String bgColor;
    private String batchId;
    private String keyId;
    /**
     * Stored and returned by reference, and null until set. Its size is not checked against any
     * column count.
     */
    private List<String> titles;

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

}
