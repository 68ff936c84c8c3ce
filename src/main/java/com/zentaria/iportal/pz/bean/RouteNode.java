package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One finished form inside a month group: title is the form name, code/status the send-time title and value,
 * options the remaining title/value lines.
 */
public class RouteNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String status;
    private String title;
    private List<RouteOption> options;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RouteOption> getOptions() {
        return options;
    }

    public void setOptions(List<RouteOption> options) {
        this.options = options;
    }

}
