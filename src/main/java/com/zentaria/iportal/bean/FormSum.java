/*
 * Groups form types in two levels. FormSum holds FirstForm groups, and each FirstForm holds
 * SecondForm entries, which extend FormCodesApi with a count, colour, menu id and TpDesc.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class FormSum extends CommonResult {
	private List<FirstForm> list;

	public List<FirstForm> getList() {
		return list;
	}

	public void setList(List<FirstForm> list) {
		this.list = list;
	}

	/**
	 * Inherits FormCodesApi's five fields and its toString, and adds four more strings.
	 */
	public static class SecondForm extends FormCodesApi{
		private String cnt;
		private String color;
		private String MenuId;
		private String TpDesc;

		public String getTpDesc() {
			return TpDesc;
		}

		public void setTpDesc(String tpDesc) {
			TpDesc = tpDesc;
		}

		public String getMenuId() {
			return MenuId;
		}

		public void setMenuId(String menuId) {
			MenuId = menuId;
		}

		public String getCnt() {
			return cnt;
		}

		public void setCnt(String cnt) {
			this.cnt = cnt;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

	}

	/**
	 * With a standard List, printing chains down the tree. The list's toString calls
	 * FirstForm.toString, whose own list prints each SecondForm through the inherited
	 * FormCodesApi.toString. As a result, cnt, color, MenuId and TpDesc never appear in the
	 * output.
	 */
	@Override
	public String toString() {
		return "FormSum{" +
				"list=" + list +
				'}';
	}

	public static class FirstForm implements Serializable {
		private String grp;
		private String title;
		private String color;
		private String IconUrl;
		private List<SecondForm> list;

		public String getGrp() {
			return grp;
		}

		public void setGrp(String grp) {
			this.grp = grp;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getIconUrl() {
			return IconUrl;
		}

		public void setIconUrl(String iconUrl) {
			IconUrl = iconUrl;
		}

		public List<SecondForm> getList() {
			return list;
		}

		public void setList(List<SecondForm> list) {
			this.list = list;
		}

		/**
		 * Prints grp, title, color and list; IconUrl is left out.
		 */
		@Override
		public String toString() {
			return "FirstForm{" +
					"grp='" + grp + '\'' +
					", title='" + title + '\'' +
					", color='" + color + '\'' +
					", list=" + list +
					'}';
		}
	}
}
