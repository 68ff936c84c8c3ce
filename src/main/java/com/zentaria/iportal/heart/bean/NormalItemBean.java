/*
 * An option shown in the selection popup. Each getter and setter of the same name share one field,
 * though not always the field with their own name.
 */
package com.zentaria.iportal.heart.bean;

import java.io.Serializable;

public class NormalItemBean implements Serializable {
    private String typeName;
    private String id;
    private String categoryName;
    private String code;
    private String reasonName;

    /**
     * Type name uses reasonName, id uses typeName, and category name uses id. Code uses
     * categoryName, and reason name uses code. The popup's up mode therefore shows the id field,
     * and its down mode shows the code field.
     */
    public String getTypeName() {
        return reasonName;
    }

    public void setTypeName(String typeName) {
        this.reasonName = typeName;
    }

    public String getId() {
        return typeName;
    }

    public void setId(String id) {
        this.typeName = id;
    }

    public String getCategoryName() {
        return id;
    }

    public void setCategoryName(String categoryName) {
        this.id = categoryName;
    }

    public String getCode() {
        return categoryName;
    }

    public void setCode(String code) {
        this.categoryName = code;
    }

    public String getReasonName() {
        return code;
    }

    public void setReasonName(String reasonName) {
        this.code = reasonName;
    }
}
