/*
 * Holds a status response with message, dialog type, server address and an Isadmin string, plus a
 * typed list of MineInfoItem rows and an untyped second list. Each MineInfoItem carries four int
 * values named only by position.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;
import java.util.List;

public class MineInfoMessage implements Serializable {
	private String IsOK;
	private String Msg;
	private String DialogType;
	private String ServerIP;
	/**
	 * Isadmin is a String like the other flags, so this class draws no true or false from it.
	 */
	private String Isadmin;
	private List<MineInfoItem> List;
	/**
	 * Declared List<?>, so the setter accepts a list of any element type and the getter hands
	 * elements back only as Object, leaving callers to cast them.
	 */
	private List<?> List2;



	public String getIsOK() {
		return IsOK;
	}

	public void setIsOK(String IsOK) {
		this.IsOK = IsOK;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public String getDialogType() {
		return DialogType;
	}

	public void setDialogType(String DialogType) {
		this.DialogType = DialogType;
	}

	public String getServerIP() {
		return ServerIP;
	}

	public void setServerIP(String ServerIP) {
		this.ServerIP = ServerIP;
	}

	public String getIsadmin() {
		return Isadmin;
	}

	public void setIsadmin(String Isadmin) {
		this.Isadmin = Isadmin;
	}

	public List<MineInfoItem> getList() {
		return List;
	}

	public void setList(List<MineInfoItem> List) {
		this.List = List;
	}

	public List<?> getList2() {
		return List2;
	}

	public void setList2(List<?> List2) {
		this.List2 = List2;
	}

	/**
	 * Its four ints read 0 when unset, so an absent value and a real zero look the same.
	 */
	public static class MineInfoItem implements Serializable {
		private int value1;
		private int value2;
		private int value3;
		private int value4;

		public int getValue1() {
			return value1;
		}

		public void setValue1(int value1) {
			this.value1 = value1;
		}

		public int getValue2() {
			return value2;
		}

		public void setValue2(int value2) {
			this.value2 = value2;
		}

		public int getValue3() {
			return value3;
		}

		public void setValue3(int value3) {
			this.value3 = value3;
		}

		public int getValue4() {
			return value4;
		}

		public void setValue4(int value4) {
			this.value4 = value4;
		}
	}
}
