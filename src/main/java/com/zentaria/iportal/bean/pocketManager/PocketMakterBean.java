package com.zentaria.iportal.bean.pocketManager;

import java.util.List;

/**
 * Reply of funcGetMarketFrameList (口袋集市), read with Gson: the market's sections (ListBeanX), each
 * with its products (ListBean). Field names are the JSON names.
 */
public class PocketMakterBean {

	private String IsOK;
	private String Msg;
	private List<ListBeanX> List;

	public String getIsOK() {
		return IsOK;
	}

	public String getMsg() {
		return Msg;
	}

	public List<ListBeanX> getList() {
		return List;
	}

	/**
	 * One section of the market: its name and its products.
	 */
	public static class ListBeanX {

		private String TypeName;
		private List<ListBean> List;
		/**
		 * Whether the section is the one chosen in the type popup; set by the screen, not sent
		 * by the server.
		 */
		private boolean click;

		public String getTypeName() {
			return TypeName;
		}

		public List<ListBean> getList() {
			return List;
		}

		public boolean isClick() {
			return click;
		}

		public void setClick(boolean click) {
			this.click = click;
		}

		/**
		 * One product: OnlineDt ("yyyy-MM-dd...") and UserCnt are the sort keys, the *Text fields
		 * are shown as they come.
		 */
		public static class ListBean {

			private int ProId;
			private String Title;
			private String Icon;
			private String TypeName;
			private int UserCnt;
			private String UserCntText;
			private String OnlineDt;
			private String OnlineDtText;

			public int getProId() {
				return ProId;
			}

			public String getTitle() {
				return Title;
			}

			public String getIcon() {
				return Icon;
			}

			public String getTypeName() {
				return TypeName;
			}

			public int getUserCnt() {
				return UserCnt;
			}

			public String getUserCntText() {
				return UserCntText;
			}

			public String getOnlineDt() {
				return OnlineDt;
			}

			public String getOnlineDtText() {
				return OnlineDtText;
			}
		}
	}
}
