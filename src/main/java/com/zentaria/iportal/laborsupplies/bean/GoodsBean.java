package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods group of an order: the protection item's name and its detail lines.
 */
public class GoodsBean implements Serializable {

    private String protectionName;
    private List<GoodsDetailBean> list;

    public String getProtectionName() {
        return protectionName;
    }

    public void setProtectionName(String protectionName) {
        this.protectionName = protectionName;
    }

    public List<GoodsDetailBean> getList() {
        return list;
    }

    public void setList(List<GoodsDetailBean> list) {
        this.list = list;
    }

}
