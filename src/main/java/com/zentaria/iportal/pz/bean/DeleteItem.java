package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * A removed entry of a gate form: id = GateInfo, name = IDCardNO, date = Name.
 */
public class DeleteItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
