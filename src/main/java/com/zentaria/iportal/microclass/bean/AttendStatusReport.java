/*
 * Holds a list of per-day attendance entries on top of CommonResult; each entry keeps an int day,
 * a status string that starts empty and a present flag that starts false.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class AttendStatusReport extends CommonResult {
	private List<AttendStatusReportItem> list;

	public List<AttendStatusReportItem> getList() {
		return list;
	}

	public void setList(List<AttendStatusReportItem> list) {
		this.list = list;
	}

	public class AttendStatusReportItem {
		private int day;
		private String status = "";
		private boolean present = false;

		public int getDay() {
			return day;
		}

		// takes the first eight characters (yyyyMMdd) as the day
		public void setDayFromString(String s) {
			// Input shorter than eight characters throws StringIndexOutOfBoundsException and
			// non-digit text throws NumberFormatException; for "12345678xyz" day becomes 12345678.
			day = Integer.valueOf(s.substring(0, 8));
		}

		public void setDay(int day) {
			this.day = day;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public boolean isPresent() {
			return present;
		}

		public void setPresent(boolean present) {
			this.present = present;
		}

	}
}
