/*
 * Holds four String properties for one gate row of a gate form. They are read and written through
 * plain accessors with no checks.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * A gate of a gate form: id = DateRange, name = ID, time = IsDeleteShow, status = Name.
 */
public class GateItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Any value is accepted as given; nothing here parses it as a time or flag.
     */
    private String time;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
