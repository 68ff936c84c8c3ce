/*
 * Holds a three-level tree of plain values: the top object carries status strings and a list of
 * ListBeanX entries, and each entry carries two further lists, one of ListBean rows and one of
 * List2Bean rows. Every getter returns its field as stored and every setter stores its argument as
 * given, with no checks, copying or defaults. Unset strings and lists therefore stay null, and int
 * fields stay 0.
 */
package com.zentaria.iportal.bean.pocketManager;

import java.util.List;

public class PocketMyFormBean {

	private String IsOK;
	private String Msg;
	private String DialogType;
	private String ServerIP;
	/**
	 * A field named List does not hide the type java.util.List, because Java keeps field names and
	 * type names apart, so List<ListBeanX> still compiles. The getter hands back the same list
	 * reference, so changes a caller makes to it change this object.
	 */
	private List<ListBeanX> List;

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

	public List<ListBeanX> getList() {
		return List;
	}

	public void setList(List<ListBeanX> List) {
		this.List = List;
	}

	/**
	 * Static nested, so an instance needs no enclosing PocketMyFormBean and can be built on its
	 * own.
	 */
	public static class ListBeanX {

		private String IsCancle;
		private String FormCode;
		private String FormName;
		/**
		 * FormId and SignEngineFlag are primitives, so they read 0 when never set, and a stored 0
		 * looks the same as a missing one.
		 */
		private int FormId;
		private String TipText;
		private String FornKdgj;
		private int SignEngineFlag;
		/**
		 * List and List2 are separate collections with different element types, ListBean and
		 * List2Bean, and either may be null independently.
		 */
		private List<ListBean> List;
		private List<List2Bean> List2;

		public String getFormCode() {
			return FormCode;
		}

		public void setFormCode(String FormCode) {
			this.FormCode = FormCode;
		}

		public String getFormName() {
			return FormName;
		}

		public void setFormName(String FormName) {
			this.FormName = FormName;
		}

		public int getFormId() {
			return FormId;
		}

		public void setFormId(int FormId) {
			this.FormId = FormId;
		}

		public String getIsCancle() {
			return IsCancle;
		}

		public void setIsCancle(String IsCancle) {
			this.IsCancle = IsCancle;
		}

		public String getTipText() {
			return TipText;
		}

		public void setTipText(String TipText) {
			this.TipText = TipText;
		}

		public String getFornKdgj() {
			return FornKdgj;
		}

		public void setFornKdgj(String FornKdgj) {
			this.FornKdgj = FornKdgj;
		}

		public int getSignEngineFlag() {
			return SignEngineFlag;
		}

		public void setSignEngineFlag(int SignEngineFlag) {
			this.SignEngineFlag = SignEngineFlag;
		}

		public List<ListBean> getList() {
			return List;
		}

		public void setList(List<ListBean> List) {
			this.List = List;
		}

		public List<List2Bean> getList2() {
			return List2;
		}

		public void setList2(List<List2Bean> List2) {
			this.List2 = List2;
		}

		/**
		 * Four string fields, each null until its setter runs.
		 */
		public static class List2Bean {

			private String RouteDesc;
			private String OptTime;
			private String RouteFlag;
			private String FontColor;

			public String getRouteDesc() {
				return RouteDesc;
			}

			public void setRouteDesc(String RouteDesc) {
				this.RouteDesc = RouteDesc;
			}

			public String getOptTime() {
				return OptTime;
			}

			public void setOptTime(String OptTime) {
				this.OptTime = OptTime;
			}

			public String getRouteFlag() {
				return RouteFlag;
			}

			public void setRouteFlag(String RouteFlag) {
				this.RouteFlag = RouteFlag;
			}

			public String getFontColor() {
				return FontColor;
			}

			public void setFontColor(String FontColor) {
				this.FontColor = FontColor;
			}
		}

		/**
		 * Key, KeyType, Val and ValColor are independent strings; nothing here ties a key to its
		 * value or type.
		 */
		public static class ListBean {

			private String Key;
			private String KeyType;
			private String Val;
			private String ValColor;

			public String getKey() {
				return Key;
			}

			public void setKey(String Key) {
				this.Key = Key;
			}

			public String getVal() {
				return Val;
			}

			public void setVal(String Val) {
				this.Val = Val;
			}

			public String getValColor() {
				return ValColor;
			}

			public void setValColor(String ValColor) {
				this.ValColor = ValColor;
			}

			public String getKeyType() {
				return KeyType;
			}

			public void setKeyType(String KeyType) {
				this.KeyType = KeyType;
			}
		}
	}
}
