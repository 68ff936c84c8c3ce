/*
 * Extends CommonResult with a list of JobItem entries. setList stores the given reference, and the
 * list is null until set.
 */
package com.zentaria.iportal.calendar.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class Job extends CommonResult {

    private List<JobItem> list;

    public List<JobItem> getList() {
        return list;
    }

    public void setList(List<JobItem> list) {
        this.list = list;
    }

}
