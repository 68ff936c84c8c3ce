package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Frm-PocketApp for the all-functions page: the banners on top (list) and the newly
 * offered modules (list2). Both name a menu by its id; the page looks the menu up in the offline
 * menu database.
 */
public class PocketApp extends CommonResult {

	private static final long serialVersionUID = 1L;

	private List<Banner> list;
	private List<NewApp> list2;

	public List<Banner> getList() {
		return list;
	}

	public void setList(List<Banner> list) {
		this.list = list;
	}

	public List<NewApp> getList2() {
		return list2;
	}

	public void setList2(List<NewApp> list2) {
		this.list2 = list2;
	}

	/**
	 * A banner: its picture and the menu a tap opens.
	 */
	public static class Banner implements Serializable {

		private static final long serialVersionUID = 1L;

		private String imgUrl;
		private String menuId;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getMenuId() {
			return menuId;
		}

		public void setMenuId(String menuId) {
			this.menuId = menuId;
		}
	}

	/**
	 * A new module: its menu and the line describing it.
	 */
	public static class NewApp implements Serializable {

		private static final long serialVersionUID = 1L;

		private String menuId;
		private String descn;

		public String getMenuId() {
			return menuId;
		}

		public void setMenuId(String menuId) {
			this.menuId = menuId;
		}

		public String getDescn() {
			return descn;
		}

		public void setDescn(String descn) {
			this.descn = descn;
		}
	}
}
