/*
 * Holds a certificates reply as parsed: three status strings plus the list of EnrollInfo entries.
 * code can be set but has no getter here, and items stays null until setItems is called.
 */
package com.zentaria.iportal.workinfo.bean;

import java.util.List;

/**
 * Certificates reply: name is the IsOK code, code the message, title the description URL.
 */
public class EnrollGroup {

    private String name;
    private String code;
    private String title;
    private List<EnrollInfo> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EnrollInfo> getItems() {
        return items;
    }

    public void setItems(List<EnrollInfo> items) {
        this.items = items;
    }
}
