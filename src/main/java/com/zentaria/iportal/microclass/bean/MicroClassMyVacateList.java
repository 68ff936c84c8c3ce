/*
 * Wraps the leave-request list reply: the CommonResult fields plus the courses.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MicroClassMyVacateList extends CommonResult {

    /**
     * Null until setVacateList is called.
     */
    private List<MicroClassMyVacateCourse> vacateList;

    public List<MicroClassMyVacateCourse> getVacateList() {
        return vacateList;
    }

    public void setVacateList(List<MicroClassMyVacateCourse> vacateList) {
        this.vacateList = vacateList;
    }
}
