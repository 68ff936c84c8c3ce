/*
 * Builds a single page of list rows: a BtnApi string plus a list of ListBean rows, both set
 * through constructors. Declaring those constructors removes the implicit no-argument one, so
 * neither the page nor a row can be created without passing every value.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class RvDataPageListSinglePageBean extends CommonResult{
    private String BtnApi ;
  private List<ListBean> List ;	

	public RvDataPageListSinglePageBean(String btnApi, List<ListBean> list) {
		BtnApi = btnApi;
		List = list;
	}

	public String getBtnApi() {
		return BtnApi;
	}

	public void setBtnApi(String btnApi) {
		BtnApi = btnApi;
	}

	public List<ListBean> getList() {
		return List;
	}

	public void setList(List<ListBean> list) {
		List = list;
	}

	public static class ListBean implements Serializable {
		private String Key;
		private String Val;
		private String ModuleNum;
		private String ValColor;
		private String KeyType;
		/**
		 * The constructor assigns this field after the "0" initializer runs, so the value left is
		 * whatever the caller passes, null included.
		 */
		private String IsItmeColor = "0";

		public ListBean(String key, String val, String moduleNum, String valColor, String keyType, String isItmeColor) {
			Key = key;
			Val = val;
			ModuleNum = moduleNum;
			ValColor = valColor;
			KeyType = keyType;
			IsItmeColor = isItmeColor;
		}

		/**
		 * 是否被隐藏
		 */
		private boolean isHide = false;

		/**
		 * Field initializers run before the constructor body whatever their position in the class,
		 * so every new row starts with isHide false.
		 */
		public boolean isHide() {
			return isHide;
		}

		/**
		 * The isHide and setHide pair forms a JavaBeans boolean property named hide.
		 */
		public void setHide(boolean hide) {
			isHide = hide;
		}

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

		public String getModuleNum() {
			return ModuleNum;
		}

		public void setModuleNum(String ModuleNum) {
			this.ModuleNum = ModuleNum;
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

		public String getIsItmeColor() {
			return IsItmeColor;
		}

		public void setIsItmeColor(String isItmeColor) {
			IsItmeColor = isItmeColor;
		}
	}
}
