/*
 * Holds one group of courses together with the courses in it. A CourseFirItem carries the group's
 * two type fields and a progress-days value, and its list holds CourseSecItem entries. Each
 * CourseSecItem describes one course with its name, resource, hours, intro, teacher, score, date
 * and study status. The classes only store values: callers fill them through setters and read them
 * through getters, and nothing is checked or converted.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class CourseFirItem implements Serializable{
	private String courseType;// 课程类型
	private String classType;// 课程类型
	private String planCourseRate;// 进度天数(必修)
	/**
	 * Courses in this group; null until set. The getter returns the same list object that was
	 * passed in, so changes made to it show through.
	 */
	private List<CourseSecItem> list;
	
	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getPlanCourseRate() {
		return planCourseRate;
	}

	public void setPlanCourseRate(String planCourseRate) {
		this.planCourseRate = planCourseRate;
	}

	public List<CourseSecItem> getList() {
		return list;
	}

	public void setList(List<CourseSecItem> list) {
		this.list = list;
	}

	/**
	 * This is a non-static inner class, so each instance keeps a reference to an enclosing
	 * CourseFirItem and can only be created through one.
	 */
	public class CourseSecItem implements Serializable{
		private String CourseName;
		private String Resource;
		private String CourseHours;
		private String CourseIntro;
		private String CourseTeacher;
		private String Score;
		private String CourseDate;// 课程时间
		private String StudyFlag;// 课程状态（0：待学习，  1：已完成学习，  2：已过期）
		/**
		 * Starts false; the accessors isShow/setShow expose it as the boolean bean property show.
		 */
		private boolean isShow = false;

		public String getCourseName() {
			return CourseName;
		}

		public void setCourseName(String courseName) {
			CourseName = courseName;
		}

		public String getResource() {
			return Resource;
		}

		public void setResource(String resource) {
			Resource = resource;
		}

		public String getCourseHours() {
			return CourseHours;
		}

		public void setCourseHours(String courseHours) {
			CourseHours = courseHours;
		}

		public String getCourseIntro() {
			return CourseIntro;
		}

		public void setCourseIntro(String courseIntro) {
			CourseIntro = courseIntro;
		}

		public String getCourseTeacher() {
			return CourseTeacher;
		}

		public void setCourseTeacher(String courseTeacher) {
			CourseTeacher = courseTeacher;
		}

		public String getScore() {
			return Score;
		}

		public void setScore(String score) {
			Score = score;
		}

		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean show) {
			isShow = show;
		}

		public String getCourseDate() {
			return CourseDate;
		}

		public void setCourseDate(String courseDate) {
			CourseDate = courseDate;
		}

		public String getStudyFlag() {
			return StudyFlag;
		}

		public void setStudyFlag(String studyFlag) {
			StudyFlag = studyFlag;
		}
		
	}
}
