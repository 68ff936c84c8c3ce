package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One line of the subsidy detail. The names are reused: id is the title, name the unit, remark the value, value the line type.
 */
public class DetailItem2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String remark;
    private String value;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
