package com.zentaria.iportal.bean;

import java.util.List;

/**
 * One group of plan items: a String named list, a month, the item list and an unfold flag that
 * defaults to false.
 */
public class MicroMyPlanList {

    /**
     * Despite its name this field is a String, separate from listItem, which holds the items.
     */
    private String list;
    private List<MicroMyPlanListItem> listItem;
    private String month;
    private boolean unfold;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public List<MicroMyPlanListItem> getListItem() {
        return listItem;
    }

    public void setListItem(List<MicroMyPlanListItem> listItem) {
        this.listItem = listItem;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isUnfold() {
        return unfold;
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }
}
