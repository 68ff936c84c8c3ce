/*
 * Holds one course open to a leave request: course and schedule ids, name, and study date and time
 * as text. It is Serializable, and every field is stored and returned without checks.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A course one can ask leave for.
 */
public class MicroClassMyVacateCourse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String courseId;
    private String schId;
    private String courseName;
    /**
     * Date and time are kept as separate strings, so both are needed to place the course in time.
     */
    private String studyDate;
    private String studyTime;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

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

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }
}
