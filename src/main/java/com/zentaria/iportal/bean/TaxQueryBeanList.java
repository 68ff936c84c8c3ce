/*
 * A titled group inside TaxQueryBean that holds a list of TaxQueryBeanSubList key/value rows; it
 * is Serializable, and so are its row elements.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class TaxQueryBeanList implements Serializable {

    private List<TaxQueryBeanSubList> list;
    private String title;

    public List<TaxQueryBeanSubList> getList() {
        return list;
    }

    public void setList(List<TaxQueryBeanSubList> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
