/*
 * Carries a course list response: on top of CommonResult's fields, it adds a committee name and
 * the course groups, each a CourseFirItem with its own courses.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CourseResult extends CommonResult{
	private String CommitteeName;
	private List<CourseFirItem> list;

	public String getCommitteeName() {
		return CommitteeName;
	}

	public void setCommitteeName(String committeeName) {
		CommitteeName = committeeName;
	}

	public List<CourseFirItem> getList() {
		return list;
	}

	public void setList(List<CourseFirItem> list) {
		this.list = list;
	}
	
}
