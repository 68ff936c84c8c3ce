/*
 * Holds one entry of a user's own course record. It combines attendance, leave, schedule, place
 * and study-hour details with the data for the linked test (question bank, pass mark, time limit,
 * question count and instructions). All data fields are Strings copied in and out by accessors
 * that keep each field's spelling, underscores included. Under JavaBeans naming, reflection-based
 * mapping therefore sees property names such as attendance_status and courseId exactly as
 * declared. One boolean flag, unfoldQR, is kept alongside the data and is read through isUnfoldQR.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

public class MicroClassMyCourseDetail implements Serializable {
	/**
	 * 出勤状态
	 */
	private String attendance_status;
	/**
	 * 是否显示课程文件
	 */
	private String is_show_files;
	/**
	 * Kept as text with no format enforced here.
	 */
	private String study_time;
	/**
	 * 课程详情
	 */
	private String courseDetail;
	/**
	 * courseId, courseName and data_id are separate fields; no method here relates one to another.
	 */
	private String courseId;
	private String courseName;
	private String courseLength;
	private String data_id;
	/**
	 * Held as a String, so comparing it with pass_score needs numeric parsing; as text, "9" would
	 * sort above "80".
	 */
	private String edu_score;
	/**
	 * A flag kept as text; the accepted values are whatever the supplier of the data uses.
	 */
	private String is_leave;
	/**
	 * Leave date and leave time are stored separately and never combined here.
	 */
	private String leave_date;
	private String leave_time;
	private String pic_url;
	private String sch_id;
	private String series_id;
	private String series_name;
	private String study_address;
	/**
	 * A number kept as text, like courseLength, so sums over several courses need parsing.
	 */
	private String study_hours;
	private String courseLecturer;// 讲师名称
	/**
	 * Links this course to its question bank; null until set.
	 */
	private String test_lib_id;// 试题库ID
	/**
	 * Text, so a score check means parsing both sides first.
	 */
	private String pass_score;// 通过分数
	/**
	 * Stored as given, with no unit attached in this class.
	 */
	private String test_limit_time;// 测试限制时间
	/**
	 * A count kept as text; parse it before using it as a loop bound or array size.
	 */
	private String topic_num; // 试题数量
	private String testComment;// 测试说明
	/**
	 * Starts false until setUnfoldQR(true) is called; it is the only boolean here.
	 */
	private boolean unfoldQR = false;

	public String getAttendance_status() {
		return attendance_status;
	}

	public void setAttendance_status(String attendance_status) {
		this.attendance_status = attendance_status;
	}

	public String getIs_show_files() {
		return is_show_files;
	}

	public void setIs_show_files(String is_show_files) {
		this.is_show_files = is_show_files;
	}

	public String getStudy_time() {
		return study_time;
	}

	public void setStudy_time(String study_time) {
		this.study_time = study_time;
	}

	public String getCourseDetail() {
		return courseDetail;
	}

	public void setCourseDetail(String courseDetail) {
		this.courseDetail = courseDetail;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseLength() {
		return courseLength;
	}

	public void setCourseLength(String courseLength) {
		this.courseLength = courseLength;
	}

	public String getData_id() {
		return data_id;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public String getEdu_score() {
		return edu_score;
	}

	public void setEdu_score(String edu_score) {
		this.edu_score = edu_score;
	}

	public String getIs_leave() {
		return is_leave;
	}

	public void setIs_leave(String is_leave) {
		this.is_leave = is_leave;
	}

	public String getLeave_date() {
		return leave_date;
	}

	public void setLeave_date(String leave_date) {
		this.leave_date = leave_date;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public void setLeave_time(String leave_time) {
		this.leave_time = leave_time;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getSch_id() {
		return sch_id;
	}

	public void setSch_id(String sch_id) {
		this.sch_id = sch_id;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public String getStudy_address() {
		return study_address;
	}

	public void setStudy_address(String study_address) {
		this.study_address = study_address;
	}

	public String getStudy_hours() {
		return study_hours;
	}

	public void setStudy_hours(String study_hours) {
		this.study_hours = study_hours;
	}

	public String getCourseLecturer() {
		return courseLecturer;
	}

	public void setCourseLecturer(String courseLecturer) {
		this.courseLecturer = courseLecturer;
	}

	public String getTest_lib_id() {
		return test_lib_id;
	}

	public void setTest_lib_id(String test_lib_id) {
		this.test_lib_id = test_lib_id;
	}

	public boolean isUnfoldQR() {
		return unfoldQR;
	}

	public void setUnfoldQR(boolean unfoldQR) {
		this.unfoldQR = unfoldQR;
	}

	public String getPass_score() {
		return pass_score;
	}

	public void setPass_score(String pass_score) {
		this.pass_score = pass_score;
	}

	public String getTest_limit_time() {
		return test_limit_time;
	}

	public void setTest_limit_time(String test_limit_time) {
		this.test_limit_time = test_limit_time;
	}

	public String getTopic_num() {
		return topic_num;
	}

	public void setTopic_num(String topic_num) {
		this.topic_num = topic_num;
	}

	public String getTestComment() {
		return testComment;
	}

	public void setTestComment(String testComment) {
		this.testComment = testComment;
	}

}
