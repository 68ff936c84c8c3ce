/*
 * Pairs an addMonth string with a list of RechargeNoteRightBean entries; the getter returns the
 * stored list itself, which is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeNoteRight {

    private String addMonth;
    private List<RechargeNoteRightBean> listRight;

    public String getAddMonth() {
        return addMonth;
    }

    public void setAddMonth(String addMonth) {
        this.addMonth = addMonth;
    }

    public List<RechargeNoteRightBean> getListRight() {
        return listRight;
    }

    public void setListRight(List<RechargeNoteRightBean> listRight) {
        this.listRight = listRight;
    }
}
