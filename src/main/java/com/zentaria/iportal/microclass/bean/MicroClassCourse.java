/*
 * Holds one course of the sign-in list as plain strings: name, place, time, length, lecturer, link
 * and schedule fields. It is Serializable, and each field is only stored and returned, with no
 * checks or conversions.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A course of the sign-in list.
 */
public class MicroClassCourse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String schId;
    private String courseName;
    private String coursePlace;
    /**
     * Time and length are kept as text; callers must parse them for any sorting or sums.
     */
    private String courseTime;
    private String courseLength;
    private String courseLecturer;
    /**
     * Stored as given; nothing here checks that it is a valid URL.
     */
    private String courseUrl;
    private String calendar;

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoursePlace() {
        return coursePlace;
    }

    public void setCoursePlace(String coursePlace) {
        this.coursePlace = coursePlace;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseLength() {
        return courseLength;
    }

    public void setCourseLength(String courseLength) {
        this.courseLength = courseLength;
    }

    public String getCourseLecturer() {
        return courseLecturer;
    }

    public void setCourseLecturer(String courseLecturer) {
        this.courseLecturer = courseLecturer;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }
}
