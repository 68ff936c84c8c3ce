/*
 * Holds dialog data: an isSelectAll flag string, lower-case isOk and msg status strings, and two
 * lists of SimpleKeyValue, one for control types and one for project names. It does not extend
 * CommonResult. All five members are plain get/set pairs that keep list references as given.
 */
package com.zentaria.iportal.bean.jieneng;

import com.zentaria.iportal.bean.SimpleKeyValue;

import java.util.List;

public class NdaDialogResult {
    private String isSelectAll;
    private String isOk;
    private String msg;
    private List<SimpleKeyValue> controlTypes;
    private List<SimpleKeyValue> projectNames;

    public String getIsSelectAll() {
        return isSelectAll;
    }

    public void setIsSelectAll(String isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SimpleKeyValue> getControlTypes() {
        return controlTypes;
    }

    public void setControlTypes(List<SimpleKeyValue> controlTypes) {
        this.controlTypes = controlTypes;
    }

    public List<SimpleKeyValue> getProjectNames() {
        return projectNames;
    }

    public void setProjectNames(List<SimpleKeyValue> projectNames) {
        this.projectNames = projectNames;
    }
}
