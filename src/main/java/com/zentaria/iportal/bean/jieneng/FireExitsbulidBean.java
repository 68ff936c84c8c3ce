/*
 * Middle level of the tree: a bulidName string and the list of FireExitsFloorBean floors it
 * contains, passed by reference.
 */
package com.zentaria.iportal.bean.jieneng;

import java.util.List;

public class FireExitsbulidBean {
    private String bulidName;
    private List<FireExitsFloorBean> floorList;

    public List<FireExitsFloorBean> getFloorList() {
        return floorList;
    }

    public void setFloorList(List<FireExitsFloorBean> floorList) {
        this.floorList = floorList;
    }

    public String getBulidName() {
        return bulidName;
    }

    public void setBulidName(String bulidName) {
        this.bulidName = bulidName;
    }
}
