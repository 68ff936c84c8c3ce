/*
 * Wraps the my-course reply: the CommonResult fields plus the courses grouped by date.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MicroClassMyCourseResult extends CommonResult {

    /**
     * One entry per date; null until set.
     */
    private List<MicroClassMyCourseOfDate> courseOfDates;

    public List<MicroClassMyCourseOfDate> getCourseOfDates() {
        return courseOfDates;
    }

    public void setCourseOfDates(List<MicroClassMyCourseOfDate> courseOfDates) {
        this.courseOfDates = courseOfDates;
    }
}
