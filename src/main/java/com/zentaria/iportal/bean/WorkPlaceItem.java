/*
 * Adds to CommonResult a list of TaskList entries, stored by setList as the given reference.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WorkPlaceItem extends CommonResult {

    private List<TaskList> list;

    public List<TaskList> getList() {
        return list;
    }

    public void setList(List<TaskList> list) {
        this.list = list;
    }
}
