package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tracked form (id = form name, code = form type id, options = base info, details = sign log), or for finished
 * forms one month (name) with its forms in routes. flag is "1" while the item is unfolded in the list, else "0".
 */
public class RouteGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private List<RouteOption> options;
    private List<RouteNode> routes;
    private List<RouteDetail> details;
    private String flag = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RouteOption> getOptions() {
        return options;
    }

    public void setOptions(List<RouteOption> options) {
        this.options = options;
    }

    public List<RouteNode> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RouteNode> routes) {
        this.routes = routes;
    }

    public List<RouteDetail> getDetails() {
        return details;
    }

    public void setDetails(List<RouteDetail> details) {
        this.details = details;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
