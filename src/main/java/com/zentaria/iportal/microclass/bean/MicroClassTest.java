/*
 * Groups one test's header data (id, name, start and end times, status, remark) with the list of
 * MicroClassTopicInfo questions it contains. Times and status are kept as text exactly as
 * supplied.
 */
package com.zentaria.iportal.microclass.bean;

import java.util.List;

/**
 * 答题对象
 */
public class MicroClassTest {
	private String testId;
	private String testName;
	/**
	 * Start and end are independent Strings, and nothing here checks that the start comes first.
	 */
	private String startTime;
	private String endTime;
	private String status;
	private String remark;
	/**
	 * 试题详情
	 */
	private List<MicroClassTopicInfo> topics;

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<MicroClassTopicInfo> getTopics() {
		return topics;
	}

	public void setTopics(List<MicroClassTopicInfo> topics) {
		this.topics = topics;
	}

}
