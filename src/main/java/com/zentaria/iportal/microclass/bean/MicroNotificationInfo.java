/*
 * Carries one micro-class notice as strings: its id and type, the text, the date and time, a class
 * name, a read mark, the course and schedule ids and a link. Every field is a String and stays
 * null until set, and no value is parsed or checked here.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * One micro-class notice.
 */
public class MicroNotificationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String notice_id;
    private String notice_type;
    private String notice_content;
    /**
     * Date and time are kept apart as two strings. Nothing here joins them or checks their format.
     */
    private String notice_date;
    private String notice_time;
    private String class_name;
    /**
     * The read mark is held as text rather than a boolean, so its values are whatever the setter
     * is given.
     */
    private String is_read;
    private String courseId;
    private String schId;
    /**
     * The link is kept as given, and nothing here checks that it is well formed.
     */
    private String url;

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getNotice_date() {
        return notice_date;
    }

    public void setNotice_date(String notice_date) {
        this.notice_date = notice_date;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
