/*
 * A reply that adds an ArrayList of TestOnlineListItem exams to what CommonResult carries. The
 * list is null until set.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.ArrayList;

public class TestOnlineLists extends CommonResult {

    private ArrayList<TestOnlineListItem> listItem;

    public ArrayList<TestOnlineListItem> getListItem() {
        return listItem;
    }

    public void setListItem(ArrayList<TestOnlineListItem> listItem) {
        this.listItem = listItem;
    }
}
