/*
 * Describes one menu entry: a first-level flag, a name, a numeric id, GET and POST URLs, and
 * display and API-market switches. It also holds a message, content, an instance id, a factory id
 * and a list of FuncSwitch entries. key starts at 0 and timeShow and apiMarket start at "N", so
 * those read as set before any setter runs. FuncSwitch is a static nested class, so its entries
 * are created without a KeyUrl instance.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class KeyUrl implements Serializable {
	/**
	 * menuFlag is an int and reads 0 until set.
	 */
	private int menuFlag; // 是否是一级菜单

	private String mouldStr; // 菜单名称

	private int key = 0;// 菜单Id

	private String postUrl;

	private String getUrl;

	private String timeShow = "N";

	private String instanceId;

	private String msg;

	private String content;

	/**
	 * apiMarket is a string flag, so case matters to anyone comparing it: "y" is not "Y".
	 */
	private String apiMarket = "N"; // Y:是 N:否 api市場

	private String factoryId; // 工號

	private List<FuncSwitch> funcSwitch;

	public static class FuncSwitch implements Serializable {
		/**
		 * 控制開關
		 */
		private String oFunc;

		/**
		 * 控制代碼
		 */
		private String apiId;

		/**
		 * Accessor names getoFunc and getnFunc keep the lower-case second letter, so introspection
		 * reports properties oFunc and nFunc.
		 */
		public String getoFunc() {
			return oFunc;
		}

		public void setoFunc(String oFunc) {
			this.oFunc = oFunc;
		}

		public String getnFunc() {
			return nFunc;
		}

		public void setnFunc(String nFunc) {
			this.nFunc = nFunc;
		}

		/**
		 * nFunc is declared after its accessors; field order inside the class has no effect on
		 * them.
		 */
		private String nFunc;

		public String getApiId() {
			return apiId;
		}

		public void setApiId(String apiId) {
			this.apiId = apiId;
		}

	}

	public int getMenuFlag() {
		return menuFlag;
	}

	public void setMenuFlag(int menuFlag) {
		this.menuFlag = menuFlag;
	}

	public String getMouldStr() {
		return mouldStr;
	}

	public void setMouldStr(String mouldStr) {
		this.mouldStr = mouldStr;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public String getGetUrl() {
		return getUrl;
	}

	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}

	public String getTimeShow() {
		return timeShow;
	}

	public void setTimeShow(String timeShow) {
		this.timeShow = timeShow;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApiMarket() {
		return apiMarket;
	}

	public void setApiMarket(String apiMarket) {
		this.apiMarket = apiMarket;
	}

	public List<FuncSwitch> getFuncSwitch() {
		return funcSwitch;
	}

	public void setFuncSwitch(List<FuncSwitch> funcSwitch) {
		this.funcSwitch = funcSwitch;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

}
