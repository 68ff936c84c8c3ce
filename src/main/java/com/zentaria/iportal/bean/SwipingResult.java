/*
 * Result that holds two separate lists of SwipingItem on top of CommonResult; each list is null
 * until its setter runs and is stored as the reference it was given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class SwipingResult extends CommonResult {
    private List<SwipingItem> list;
    private List<SwipingItem> list2;

    public List<SwipingItem> getList() {
        return list;
    }

    public void setList(List<SwipingItem> list) {
        this.list = list;
    }

    public List<SwipingItem> getList2() {
        return list2;
    }

    public void setList2(List<SwipingItem> list2) {
        this.list2 = list2;
    }
}
