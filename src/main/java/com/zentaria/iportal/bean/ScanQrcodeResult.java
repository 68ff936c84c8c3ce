/*
 * Carries a scanned code's event type, parameter and argument list on top of CommonResult. The
 * nested TAG class names the keys for these parts.
 */
package com.zentaria.iportal.bean;

import java.util.ArrayList;

public class ScanQrcodeResult extends CommonResult {
	private String eventType;
	private String param;
	private ArrayList<CommonResult> eventArgs;

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public ArrayList<CommonResult> getEventArgs() {
		return eventArgs;
	}

	public void setEventArgs(ArrayList<CommonResult> eventArgs) {
		this.eventArgs = eventArgs;
	}


	/**
	 * Null fields print as the word null. eventArgs prints through the list's own toString, which
	 * in turn calls each CommonResult's toString.
	 */
	@Override
	public String toString() {
		return "ScanQrcodeResult{" +
				"eventArgs=" + eventArgs +
				", eventType='" + eventType + '\'' +
				", param='" + param + '\'' +
				'}';
	}

	/**
	 * Static strings naming the keys ScanResult, EventArgs, EventType and Param.
	 */
	public static class TAG {
		public static String ScanResult = "ScanResult";
		public static String EventArgs = "EventArgs";
		public static String EventType = "EventType";
		public static String Param = "Param";
	}
}
