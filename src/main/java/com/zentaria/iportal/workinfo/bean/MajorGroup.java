/*
 * Holds a major-fields reply as parsed: status strings, a description and the list of
 * MajorFieldBean entries. code has a setter but no getter here, and majorFields is null until set
 * and is returned as stored.
 */
package com.zentaria.iportal.workinfo.bean;

import java.util.List;

/**
 * Major fields reply: name is the IsOK code, code the message, description the description URL.
 */
public class MajorGroup {

    private String name;
    private String code;
    private String description;
    private List<MajorFieldBean> majorFields;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MajorFieldBean> getMajorFields() {
        return majorFields;
    }

    public void setMajorFields(List<MajorFieldBean> majorFields) {
        this.majorFields = majorFields;
    }
}
