/*
 * Serializable bean for one calendar day: a workDate string, a dateType, several indicator fields
 * kept as strings rather than booleans, and a public isDay flag.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;

public class CalendarBaseDay implements Serializable {
	private String workDate;
	private String dateType;
	private String isException;
	private String isOvertime;
	private String isBirthday;
	private String isMemo;
	private String isSalaryDate;
	/**
	 * Unlike the other fields, this is a public boolean with no getter or setter and starts as
	 * true, so it reads true unless code assigns it directly.
	 */
	public boolean isDay=true;

	public String getIsSalaryDate() {
		return isSalaryDate;
	}

	public void setIsSalaryDate(String isSalaryDate) {
		this.isSalaryDate = isSalaryDate;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getIsException() {
		return isException;
	}

	public void setIsException(String isException) {
		this.isException = isException;
	}

	public String getIsOvertime() {
		return isOvertime;
	}

	public void setIsOvertime(String isOvertime) {
		this.isOvertime = isOvertime;
	}

	public String getIsBirthday() {
		return isBirthday;
	}

	public void setIsBirthday(String isBirthday) {
		this.isBirthday = isBirthday;
	}

	public String getIsMemo() {
		return isMemo;
	}

	public void setIsMemo(String isMemo) {
		this.isMemo = isMemo;
	}

}
