/*
 * Groups the courses of one date: the date as text and the list of course details for it,
 * Serializable as a whole.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The courses of one date.
 */
public class MicroClassMyCourseOfDate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Date kept as text in the form it was set; no parsing is done here.
     */
    private String course_date;
    /**
     * Returned as stored, so it is null until set.
     */
    private List<MicroClassMyCourseDetail> courseDetails;

    public String getCourse_date() {
        return course_date;
    }

    public void setCourse_date(String course_date) {
        this.course_date = course_date;
    }

    public List<MicroClassMyCourseDetail> getCourseDetails() {
        return courseDetails;
    }

    public void setCourseDetails(List<MicroClassMyCourseDetail> courseDetails) {
        this.courseDetails = courseDetails;
    }
}
