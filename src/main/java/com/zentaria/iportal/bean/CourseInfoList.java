/*
 * Groups the CourseDetailList entries for one classType with two rate values, planCourseRate and
 * curManCourseRate.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CourseInfoList {

    private String classType;
    /**
     * Null when no courses have been set, so check it before iterating.
     */
    private List<CourseDetailList> courseDetailList;
    /**
     * Both rates are text set independently of courseDetailList; nothing derives them from the
     * courses, so they can disagree with the list.
     */
    private String planCourseRate;
    private String curManCourseRate;

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public List<CourseDetailList> getCourseDetailList() {
        return courseDetailList;
    }

    public void setCourseDetailList(List<CourseDetailList> courseDetailList) {
        this.courseDetailList = courseDetailList;
    }

    public String getPlanCourseRate() {
        return planCourseRate;
    }

    public void setPlanCourseRate(String planCourseRate) {
        this.planCourseRate = planCourseRate;
    }

    public String getCurManCourseRate() {
        return curManCourseRate;
    }

    public void setCurManCourseRate(String curManCourseRate) {
        this.curManCourseRate = curManCourseRate;
    }
}
