/*
 * A Serializable pair of strings, Id and CodeDesc1, with accessors that store and return them
 * unchanged.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class BankObject implements Serializable{

    private String Id;
    private String CodeDesc1;

    public String getCodeDesc1() {
        return CodeDesc1;
    }

    public void setCodeDesc1(String CodeDesc1) {
        this.CodeDesc1 = CodeDesc1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }
}
