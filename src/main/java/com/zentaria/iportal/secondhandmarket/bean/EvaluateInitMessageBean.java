/*
 * Holds the response used to start an evaluation: the same status, message, dialog type and server
 * address strings as the detail bean, plus a list of nested ListBean rows that each carry a head
 * image, goods title, nickname and two notice texts. All members are bare accessors with no
 * checks.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateInitMessageBean implements Serializable {
	private String IsOK;
	private String Msg;
	private String DialogType;
	private String ServerIP;

	/**
	 * Named List like the other response beans; inside this class a bare List in an expression
	 * means this field, not java.util.List.
	 */
	private List<ListBean> List;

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

	public List<ListBean> getList() {
		return List;
	}

	public void setList(List<ListBean> List) {
		this.List = List;
	}

	/**
	 * Must stay Serializable so that serializing the outer bean with a filled List does not fail
	 * on its elements.
	 */
	public static class ListBean implements Serializable {
		private String HeadImg;
		private String GoodsTitle;
		private String NickName;
		private String Notice1;
		private String Notice2;

		public String getHeadImg() {
			return HeadImg;
		}

		public void setHeadImg(String HeadImg) {
			this.HeadImg = HeadImg;
		}

		public String getGoodsTitle() {
			return GoodsTitle;
		}

		public void setGoodsTitle(String GoodsTitle) {
			this.GoodsTitle = GoodsTitle;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String NickName) {
			this.NickName = NickName;
		}

		public String getNotice1() {
			return Notice1;
		}

		public void setNotice1(String Notice1) {
			this.Notice1 = Notice1;
		}

		public String getNotice2() {
			return Notice2;
		}

		public void setNotice2(String Notice2) {
			this.Notice2 = Notice2;
		}
	}
}
