/*
 * Carries one online exam as plain strings: the course, library and schedule ids, the course name,
 * category and limit, the exam end date, two head counts, a time limit, a pass score, a question
 * count, a remark, a picture link and a status flag. Numbers and dates stay text here and nothing
 * parses or checks them. A reader that needs a number must convert it and handle bad or null
 * values itself.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * One online exam.
 */
public class TestOnlineListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String course_id;
    /**
     * Bean introspection keeps the property name LIB_ID for getLIB_ID and setLIB_ID, because the
     * first two letters after get/set are both upper case.
     */
    private String LIB_ID;
    private String schedule_id;
    private String course_name;
    private String course_category;
    private String course_limit;
    private String exam_end_date;
    /**
     * The head counts are held as text, like every field here, so any arithmetic on them needs a
     * parse first.
     */
    private String exam_emp_num;
    private String end_eum_emp;
    /**
     * The time limit and the pass score are strings, and this class gives them no unit or range.
     */
    private String limit_time;
    private String pass_score;
    /**
     * The question count is also text. An empty or non-numeric value is kept as it comes.
     */
    private String topic_num;
    private String test_comment;
    /**
     * The picture link is stored as given, with no check.
     */
    private String pic_url;
    private String status_flag;

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getLIB_ID() {
        return LIB_ID;
    }

    public void setLIB_ID(String LIB_ID) {
        this.LIB_ID = LIB_ID;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_category() {
        return course_category;
    }

    public void setCourse_category(String course_category) {
        this.course_category = course_category;
    }

    public String getCourse_limit() {
        return course_limit;
    }

    public void setCourse_limit(String course_limit) {
        this.course_limit = course_limit;
    }

    public String getExam_end_date() {
        return exam_end_date;
    }

    public void setExam_end_date(String exam_end_date) {
        this.exam_end_date = exam_end_date;
    }

    public String getExam_emp_num() {
        return exam_emp_num;
    }

    public void setExam_emp_num(String exam_emp_num) {
        this.exam_emp_num = exam_emp_num;
    }

    public String getEnd_eum_emp() {
        return end_eum_emp;
    }

    public void setEnd_eum_emp(String end_eum_emp) {
        this.end_eum_emp = end_eum_emp;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public String getPass_score() {
        return pass_score;
    }

    public void setPass_score(String pass_score) {
        this.pass_score = pass_score;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public String getTest_comment() {
        return test_comment;
    }

    public void setTest_comment(String test_comment) {
        this.test_comment = test_comment;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }
}
