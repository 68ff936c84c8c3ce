/*
 * Result object extending CommonResult with two SimpleKeyValue choice lists and an isSelectAll
 * string. The setters are named setControls and setProjects while the getters are getControlTypes
 * and getProjectNames, so filling the object by setter name expects the keys controls and
 * projects.
 */
package com.zentaria.iportal.safe.bean;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;

import java.util.List;

/**
 * Choices of the NDA / ARPA sign forms.
 */
public class SafeExtra extends CommonResult {

    private List<SimpleKeyValue> controlTypes;
    private List<SimpleKeyValue> projectNames;
    private String isSelectAll;

    public List<SimpleKeyValue> getControlTypes() {
        return controlTypes;
    }

    public void setControls(List<SimpleKeyValue> controlTypes) {
        this.controlTypes = controlTypes;
    }

    public List<SimpleKeyValue> getProjectNames() {
        return projectNames;
    }

    public void setProjects(List<SimpleKeyValue> projectNames) {
        this.projectNames = projectNames;
    }

    public void setIsSelectAll(String isSelectAll) {
        this.isSelectAll = isSelectAll;
    }
}
