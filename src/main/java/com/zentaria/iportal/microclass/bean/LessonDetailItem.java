/*
 * Carries the values shown for one lesson-detail entry: course name, introduction, image, id, type
 * and type image, teacher, intended audience, upload date, and the courseware form, path, format
 * and size. Every value is a String that the accessors pass in and out unchanged, so dates, sizes
 * and paths keep whatever text form the supplier used. No parsing, validation or defaulting
 * happens here, and every field is null until its setter is called. The class implements
 * Serializable, so whole instances can go through Java object serialization as long as all fields
 * stay Strings.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * 课程详情的Item对应的数据
 */

public class LessonDetailItem implements Serializable {


    private String courseName;// 课程名称

    private String courseIntro;// 课程简介

    private String courseImg;// 课程图片

    private String id;// 课程ID

    private String courseType;// 课程类别

    private String courseTypeImg;// 课程类别图片

    private String teacherName;// 教师名称

    private String applyObject;// 适用对象

    /**
     * Kept as text, so any date ordering or formatting has to parse it first.
     */
    private String createDt;// 上传日期

    private String coursewareForm;// 课件形式

    /**
     * Stored exactly as received; whether it is absolute or relative is decided outside this
     * class.
     */
    private String coursewareUrl;// 课件路径

    private String coursewareFormat;// 课件格式

    /**
     * Kept as text rather than a number, so totals or size comparisons need parsing first;
     * comparing as text would put "9" after "10".
     */
    private String courseSize;// 课件大小


    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseTypeImg() {
        return courseTypeImg;
    }

    public void setCourseTypeImg(String courseTypeImg) {
        this.courseTypeImg = courseTypeImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getApplyObject() {

        return applyObject;
    }

    public void setApplyObject(String applyObject) {
        this.applyObject = applyObject;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getCoursewareForm() {
        return coursewareForm;
    }

    public void setCoursewareForm(String coursewareForm) {
        this.coursewareForm = coursewareForm;
    }

    public String getCoursewareUrl() {
        return coursewareUrl;
    }

    public void setCoursewareUrl(String coursewareUrl) {
        this.coursewareUrl = coursewareUrl;
    }

    public String getCoursewareFormat() {
        return coursewareFormat;
    }

    public void setCoursewareFormat(String coursewareFormat) {
        this.coursewareFormat = coursewareFormat;
    }

    public String getCourseSize() {
        return courseSize;
    }

    public void setCourseSize(String courseSize) {
        this.courseSize = courseSize;
    }
}
