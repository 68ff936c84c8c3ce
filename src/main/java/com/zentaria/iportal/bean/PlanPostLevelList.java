/*
 * One post level with its planned and actual course counts, a course rate and a list of
 * CourseInfoList entries, all stored as given by plain accessors.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class PlanPostLevelList {

    /**
     * actualCourse, planCourse and courseRate are three separate strings, and the class does not
     * compute the rate from the two counts, so the three can disagree unless whatever fills them
     * keeps them consistent.
     */
    private String actualCourse;
    private List<CourseInfoList> courseInfoList;
    private String courseRate;
    private String planCourse;
    private String postLevel;

    public String getActualCourse() {
        return actualCourse;
    }

    public void setActualCourse(String actualCourse) {
        this.actualCourse = actualCourse;
    }

    public List<CourseInfoList> getCourseInfoList() {
        return courseInfoList;
    }

    public void setCourseInfoList(List<CourseInfoList> courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    public String getCourseRate() {
        return courseRate;
    }

    public void setCourseRate(String courseRate) {
        this.courseRate = courseRate;
    }

    public String getPlanCourse() {
        return planCourse;
    }

    public void setPlanCourse(String planCourse) {
        this.planCourse = planCourse;
    }

    public String getPostLevel() {
        return postLevel;
    }

    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }
}
