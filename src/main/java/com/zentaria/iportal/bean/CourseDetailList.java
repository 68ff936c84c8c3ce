/*
 * One course entry: date, hours, intro, name, teacher, resource, score and studyFlag as Strings,
 * plus a boolean show.
 */
package com.zentaria.iportal.bean;

public class CourseDetailList {

    private String courseDate;
    /**
     * courseHours and score are text, so any total or average needs parsing and null handling
     * first.
     */
    private String courseHours;
    private String courseIntro;
    private String courseName;
    private String courseTeacher;
    private String resource;
    private String score;
    /**
     * studyFlag is a String, so compare its text rather than treating it as a boolean.
     */
    private String studyFlag;
    /**
     * The only primitive field: it starts false, is not tied to any other field, and changes only
     * through setShow.
     */
    private boolean show;

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(String courseHours) {
        this.courseHours = courseHours;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStudyFlag() {
        return studyFlag;
    }

    public void setStudyFlag(String studyFlag) {
        this.studyFlag = studyFlag;
    }

    /**
     * The boolean getter uses the is- prefix, so bean-style tools see the property as show.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
