package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the form tracking calls: name holds IsOK, code holds Msg, items the forms or month groups.
 */
public class SignTypeGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private List<RouteGroup> items;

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

    public List<RouteGroup> getItems() {
        return items;
    }

    public void setItems(List<RouteGroup> items) {
        this.items = items;
    }

}
