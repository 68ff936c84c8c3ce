/*
 * Carries a response whose list holds one entry per course, each with course name, start and end
 * time, attendance status and teacher name, all kept as text. It extends CommonResult for the
 * shared status accessors, and the list stays null until setList is called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class AttendCourseToday extends CommonResult{
	private List<AttendCourseTodayItem> list;

	public List<AttendCourseTodayItem> getList() {
		return list;
	}

	public void setList(List<AttendCourseTodayItem> list) {
		this.list = list;
	}
	
	/**
	 * Non-static inner class, so each item needs an enclosing instance and is created as outer.new
	 * AttendCourseTodayItem().
	 */
	public class AttendCourseTodayItem{
		private String courseName;
		private String startTime;
		private String endTime;
		private String attendStatus;
		private String teacherName;
		public String getCourseName() {
			return courseName;
		}
		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public String getAttendStatus() {
			return attendStatus;
		}
		public void setAttendStatus(String attendStatus) {
			this.attendStatus = attendStatus;
		}
		public String getTeacherName() {
			return teacherName;
		}
		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}
		
	}
}
