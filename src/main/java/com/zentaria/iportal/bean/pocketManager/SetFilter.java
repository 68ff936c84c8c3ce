/*
 * Has the same top-level shape as PocketMyFormBean, but its nested ListBeanX and ListBean are
 * different classes that only share simple names. Each ListBeanX holds filter settings and a list
 * of ListBean options. Each option adds an in-memory selection flag and a null-safe getter for
 * IsMainFilter.
 */
package com.zentaria.iportal.bean.pocketManager;

import java.util.List;

public class SetFilter {

	private String IsOK;
	private String Msg;
	private String DialogType;
	private String ServerIP;
	/**
	 * Holds SetFilter.ListBeanX, which is not the same type as PocketMyFormBean.ListBeanX, so
	 * lists of one cannot be assigned to the other.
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

	public static class ListBeanX {

		private String FilterId;
		private String FilterName;
		/**
		 * IsMulti and Separator are kept as raw strings and nothing in this class parses them.
		 */
		private String IsMainFilter;
		private String IsMulti;
		private String Separator;
		private List<ListBean> List;

		public String getFilterId() {
			return FilterId;
		}

		public void setFilterId(String FilterId) {
			this.FilterId = FilterId;
		}

		public String getFilterName() {
			return FilterName;
		}

		public void setFilterName(String FilterName) {
			this.FilterName = FilterName;
		}

		public String getIsMainFilter() {
			return IsMainFilter;
		}

		public void setIsMainFilter(String IsMainFilter) {
			this.IsMainFilter = IsMainFilter;
		}

		public String getIsMulti() {
			return IsMulti;
		}

		public void setIsMulti(String IsMulti) {
			this.IsMulti = IsMulti;
		}

		public String getSeparator() {
			return Separator;
		}

		public void setSeparator(String Separator) {
			this.Separator = Separator;
		}

		public List<ListBean> getList() {
			return List;
		}

		public void setList(List<ListBean> List) {
			this.List = List;
		}

		/**
		 * Its own IsMainFilter field is separate from the one on the enclosing ListBeanX, and
		 * setting one leaves the other unchanged.
		 */
		public static class ListBean {

			private String FilterVal;
			private String FilterTxt;
			private String IsMainFilter;

			/**
			 * Starts false on every new option and changes only through setSelect. The getter is
			 * isSelect() and the setter is setSelect, so bean conventions see a property named
			 * select.
			 */
			private boolean isSelect= false;

			/**
			 * Returns "" instead of null, so callers can call equals or length without checking. A
			 * stored null and a stored empty string look the same to callers.
			 */
			public String getIsMainFilter() {
				return IsMainFilter==null? "":IsMainFilter;
			}

			/**
			 * The parameter differs from the field only in case, so the bare name on the left
			 * still refers to the field.
			 */
			public void setIsMainFilter(String isMainFilter) {
				IsMainFilter = isMainFilter;
			}

			public boolean isSelect() {
				return isSelect;
			}

			public void setSelect(boolean select) {
				isSelect = select;
			}

			public String getFilterVal() {
				return FilterVal;
			}

			public void setFilterVal(String FilterVal) {
				this.FilterVal = FilterVal;
			}

			public String getFilterTxt() {
				return FilterTxt;
			}

			public void setFilterTxt(String FilterTxt) {
				this.FilterTxt = FilterTxt;
			}
		}
	}
}
