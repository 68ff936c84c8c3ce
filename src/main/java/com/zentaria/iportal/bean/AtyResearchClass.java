/*
 * A class id with its list of AtyResearchClassName entries, each holding only a name; the list is
 * null until setListClassName runs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AtyResearchClass {

    private String classId;
    private List<AtyResearchClassName> listClassName;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public List<AtyResearchClassName> getListClassName() {
        return listClassName;
    }

    public void setListClassName(List<AtyResearchClassName> listClassName) {
        this.listClassName = listClassName;
    }
}
