/*
 * Describes one step of an order: its name, date, duration and a completion flag, all as strings.
 * It is Serializable so a list of these can be passed as a serialized extra.
 */
package com.zentaria.iportal.repair.bean;

import java.io.Serializable;

public class RepairOrderDetailList2  implements Serializable{

	private String stepName;
	
	private String stepDate;
	
	/**
	 * duration is held as text. Nothing here computes it from stepDate.
	 */
	private String duration;
	
	/**
	 * isComplete is a string flag, not a boolean, so callers compare its text.
	 */
	private String isComplete;

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepDate() {
		return stepDate;
	}

	public void setStepDate(String stepDate) {
		this.stepDate = stepDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}
	
}
