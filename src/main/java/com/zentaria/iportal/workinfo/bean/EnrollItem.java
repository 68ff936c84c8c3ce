/*
 * Serializable holder of a code, a name and an ActivityEnrollItemDetail, where each field also has
 * a second getter under another name.
 */
package com.zentaria.iportal.workinfo.bean;

import com.zentaria.iportal.bean.ActivityEnrollItemDetail;

import java.io.Serializable;

/**
 * A common code: its parent code, its type and its detail (value and text).
 */
public class EnrollItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private ActivityEnrollItemDetail detail;

    public String getCode() {
        return code;
    }

    /**
     * Alias of getCode: it reads the same code field, so setCode changes both.
     */
    public String getCategoryId() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /**
     * Alias of getName, reading the name field.
     */
    public String getTypeCode() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActivityEnrollItemDetail getDetail() {
        return detail;
    }

    /**
     * Alias of getDetail, returning the same stored object.
     */
    public ActivityEnrollItemDetail getItemDetail() {
        return detail;
    }

    public void setDetail(ActivityEnrollItemDetail detail) {
        this.detail = detail;
    }
}
