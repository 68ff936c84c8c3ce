/*
 * Holds a common-code reply as parsed: two status strings and its EnrollItem list. Unlike the
 * other reply classes, code has a getter here, and items stays null until setItems is called.
 */
package com.zentaria.iportal.workinfo.bean;

import java.util.List;

/**
 * A common-code reply: name is the IsOK code, code the message.
 */
public class WorkInfoSection {

    private String name;
    private String code;
    private List<EnrollItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<EnrollItem> getItems() {
        return items;
    }

    public void setItems(List<EnrollItem> items) {
        this.items = items;
    }
}
