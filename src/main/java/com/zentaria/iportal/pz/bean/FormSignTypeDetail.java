/*
 * Groups form-type entries under a name. The name is held as tyepName and the entries as a list
 * kept by reference.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of form types waiting to be signed.
 */
public class FormSignTypeDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tyepName;
    /**
     * Null until set. A null list and an empty list are both possible, and nothing here tells them
     * apart.
     */
    private List<FormSignTypeFormDetail> list;

    public String getTyepName() {
        return tyepName;
    }

    public void setTyepName(String tyepName) {
        this.tyepName = tyepName;
    }

    public List<FormSignTypeFormDetail> getList() {
        return list;
    }

    public void setList(List<FormSignTypeFormDetail> list) {
        this.list = list;
    }

}
