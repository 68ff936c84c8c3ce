/*
 * A Serializable CommonResult holding a cows string and a list of AtyMouldItemBean entries.
 * Serializing it also requires the list it holds and every element in it to be serializable.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class AtyMouldBean extends CommonResult implements Serializable{

    private String cows;
    private List<AtyMouldItemBean> list;

    public String getCows() {
        return cows;
    }

    public void setCows(String cows) {
        this.cows = cows;
    }

    public List<AtyMouldItemBean> getList() {
        return list;
    }

    public void setList(List<AtyMouldItemBean> list) {
        this.list = list;
    }

}
