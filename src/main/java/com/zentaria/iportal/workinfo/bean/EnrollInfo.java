/*
 * Plain serializable value object for one certificate entry: nine string fields with getters and
 * setters. Equality covers all nine, so two entries built from the same data compare equal and
 * hash alike.
 */
package com.zentaria.iportal.workinfo.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One certificate entry.
 */
public class EnrollInfo implements Serializable {

    /**
     * Fixed serialization id; serialized copies keep reading back as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String code;
    private String category;
    private String company;
    private String department;
    /**
     * Dates are kept as strings, so equality is textual: two differently formatted forms of the
     * same day are unequal.
     */
    private String startDate;
    private String endDate;
    private String status;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public boolean equals(Object o) {
        // The same-reference check short-circuits before the nine field comparisons.
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // EnrollInfo and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EnrollInfo that = (EnrollInfo) o;
        // Objects.equals treats two nulls as equal, so entries with the same missing fields still
        // match.
        return Objects.equals(title, that.title) &&
                Objects.equals(code, that.code) &&
                Objects.equals(category, that.category) &&
                Objects.equals(company, that.company) &&
                Objects.equals(department, that.department) &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(endDate, that.endDate) &&
                Objects.equals(status, that.status) &&
                Objects.equals(remark, that.remark);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; a field added to one must be added to the
        // other, or equal entries could hash differently.
        return Objects.hash(title, code, category, company, department, startDate, endDate, status, remark);
    }
}
