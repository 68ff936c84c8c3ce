/*
 * Wraps the sign-in course list reply: the CommonResult fields plus the list of MicroClassCourse
 * entries.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MicroClassCourseList extends CommonResult {

    /**
     * Null until setCourseList is called.
     */
    private List<MicroClassCourse> courseList;

    public List<MicroClassCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<MicroClassCourse> courseList) {
        this.courseList = courseList;
    }
}
