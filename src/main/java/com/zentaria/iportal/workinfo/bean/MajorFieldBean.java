/*
 * Serializable value object for one major field: a record id plus three id/text pairs (category,
 * name, description). Equality and hashing cover all seven strings.
 */
package com.zentaria.iportal.workinfo.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One major field of a person.
 */
public class MajorFieldBean implements Serializable {

    /**
     * Fixed serialization id, so serialized instances stay readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Each *Id field pairs with the text field after it, but the setters do not keep a pair in
     * step: setting one leaves the other unchanged.
     */
    private String majorCateId;
    private String majorCategory;
    private String majorNameId;
    private String majorName;
    private String majorDescId;
    private String majorDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMajorCateId() {
        return majorCateId;
    }

    public void setMajorCateId(String majorCateId) {
        this.majorCateId = majorCateId;
    }

    public String getMajorCategory() {
        return majorCategory;
    }

    public void setMajorCategory(String majorCategory) {
        this.majorCategory = majorCategory;
    }

    public String getMajorNameId() {
        return majorNameId;
    }

    public void setMajorNameId(String majorNameId) {
        this.majorNameId = majorNameId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMajorDescId() {
        return majorDescId;
    }

    public void setMajorDescId(String majorDescId) {
        this.majorDescId = majorDescId;
    }

    public String getMajorDesc() {
        return majorDesc;
    }

    public void setMajorDesc(String majorDesc) {
        this.majorDesc = majorDesc;
    }

    @Override
    public boolean equals(Object o) {
        // Identity check first, then getClass, so subclass instances never equal this class.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MajorFieldBean that = (MajorFieldBean) o;
        // Compares all seven fields, id included: two beans with the same texts but different ids
        // are unequal, and a null field matches only null.
        return Objects.equals(id, that.id) &&
                Objects.equals(majorCateId, that.majorCateId) &&
                Objects.equals(majorCategory, that.majorCategory) &&
                Objects.equals(majorNameId, that.majorNameId) &&
                Objects.equals(majorName, that.majorName) &&
                Objects.equals(majorDescId, that.majorDescId) &&
                Objects.equals(majorDesc, that.majorDesc);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal beans always give equal hashes.
        return Objects.hash(id, majorCateId, majorCategory, majorNameId, majorName, majorDescId, majorDesc);
    }
}
