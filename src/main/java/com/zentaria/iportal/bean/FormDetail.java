/*
 * Models a form detail response as a tree. FormDetail holds paging counts, a form name, a remark
 * URL and a list of Form objects. Each Form holds Field sections and, in list2, SigningProcess
 * steps; each Field holds KVMV key/value rows. The nested classes are static and Serializable, so
 * they can be built and stored without an enclosing FormDetail. Beyond the received data, KVMV and
 * Form carry boolean flags that start false and change only through their setters.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FormDetail extends CommonResult {
    private String remarkUrl;
    private String formName;
    /**
     * pageSize and formCnt are kept as strings as received, so any paging arithmetic must parse
     * them first.
     */
    private String pageSize;
	private String formCnt;
	private List<Form> list;
	
	public String getRemarkUrl() {
        return remarkUrl;
    }

    public void setRemarkUrl(String remarkUrl) {
        this.remarkUrl = remarkUrl;
    }

	public String getFormCnt() {
		return formCnt;
	}

	public void setFormCnt(String formCnt) {
		this.formCnt = formCnt;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public List<Form> getList() {
		return list;
	}

	public void setList(List<Form> list) {
		this.list = list;
	}

	/**
	 * One step of a signing route: the route name, operation time, explanation and flag, plus
	 * three font colours.
	 */
	public static class SigningProcess implements Serializable{

		private String routeName;

		private String optTime;

		private String optExplain;

		private String routeFlag;

		private String signingStepColor;

		private String signingTimeColor;

		private String signingOpinionColor;

		public String getRouteName() {
			return routeName;
		}

		public void setRouteName(String routeName) {
			this.routeName = routeName;
		}

		public String getOptTime() {
			return optTime;
		}

		public void setOptTime(String optTime) {
			this.optTime = optTime;
		}

		public String getOptExplain() {
			return optExplain;
		}

		public void setOptExplain(String optExplain) {
			this.optExplain = optExplain;
		}

		public String getRouteFlag() {
			return routeFlag;
		}

		public void setRouteFlag(String routeFlag) {
			this.routeFlag = routeFlag;
		}
		/**
		 * The three colours are read and written under the JSON keys FontColor1, FontColor2 and
		 * FontColor3, for step, time and opinion in that order. The annotations sit on both the
		 * getter and the setter, so both directions use those keys.
		 */
		@JSONField(name = "FontColor1")
		public String getSigningStepColor() {
			return signingStepColor;
		}

		@JSONField(name = "FontColor1")
		public void setSigningStepColor(String signingStepColor) {
			this.signingStepColor = signingStepColor;
		}

		@JSONField(name = "FontColor2")
		public String getSigningTimeColor() {
			return signingTimeColor;
		}

		@JSONField(name = "FontColor2")
		public void setSigningTimeColor(String signingTimeColor) {
			this.signingTimeColor = signingTimeColor;
		}

		@JSONField(name = "FontColor3")
		public String getSigningOpinionColor() {
			return signingOpinionColor;
		}

		@JSONField(name = "FontColor3")
		public void setSigningOpinionColor(String signingOpinionColor) {
			this.signingOpinionColor = signingOpinionColor;
		}
	}

	/**
	 * One key/value row of a field: key and value text with a value colour and a key type, plus
	 * display flags. moduleNum, SubmitId and SelectedValue are stored as plain strings.
	 */
	public static class KVMV implements Serializable {
		private String key;
		private String val;
		private String valColor;

		private String keyType;
		/**
		 * isHide and Expanded start false. Their accessors isHide/setHide and
		 * isExpanded/setExpanded expose them as the boolean properties hide and expanded.
		 */
		private boolean isHide = false;
		private boolean Expanded = false;
		/**
		 * Starts as the string "0" rather than null, so a row built without this value still reads
		 * "0".
		 */
		private String isItmeColor="0";// 是否是加粗的字体
		private String SubmitId;
		private String SelectedValue;
		private String moduleNum;

	public boolean isExpanded() {
		return Expanded;
		}

	public void setExpanded(boolean expanded) {
		Expanded = expanded;
		}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean hide) {
		isHide = hide;
	}

	public String getSelectedValue() {
		return SelectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		SelectedValue = selectedValue;
	}

	public String getSubmitId() {
		return SubmitId;
	}

	public void setSubmitId(String submitId) {
		SubmitId = submitId;
	}

	public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getVal() {
			return val;
		}

		public void setVal(String val) {
			this.val = val;
		}

		public String getModuleNum() {
			return moduleNum;
		}

		public void setModuleNum(String moduleNum) {
			this.moduleNum = moduleNum;
		}

		public String getValColor() {
			return valColor;
		}

		public void setValColor(String valColor) {
			this.valColor = valColor;
		}

		public String getKeyType() {
			return keyType;
		}

		public void setKeyType(String keyType) {
			this.keyType = keyType;
		}

		public String getIsItmeColor() {
			return isItmeColor;
		}

		public void setIsItmeColor(String isItmeColor) {
			this.isItmeColor = isItmeColor;
		}
	}

	/**
	 * One section of a form: a title, a row id, a data length string and its KVMV rows.
	 */
	public static class Field implements Serializable {
		private String dataLength;
		private String rowId;
		private String title;

		private List<KVMV> list;

		public String getDataLength() {
			return dataLength;
		}

		public void setDataLength(String dataLength) {
			this.dataLength = dataLength;
		}

		public String getRowId() {
			return rowId;
		}

		public void setRowId(String rowId) {
			this.rowId = rowId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<KVMV> getList() {
			return list;
		}

		public void setList(List<KVMV> list) {
			this.list = list;
		}

	

	}

	/**
	 * One form: its code, the formPro02 value, its Field sections in list and its signing steps in
	 * list2.
	 */
	public static class Form implements Serializable {
		private String formCode;
		private String formPro02;
		private List<Field> list;
		/**
		 * Starts false and changes only through setLoad; the accessors expose it as the property
		 * load.
		 */
		private boolean isLoad = false;
		private List<SigningProcess> list2;

		public String getFormPro02() {
			return formPro02;
		}

		public void setFormPro02(String formPro02) {
			this.formPro02 = formPro02;
		}

		public boolean isLoad() {
			return isLoad;
		}

		public void setLoad(boolean load) {
			isLoad = load;
		}

		public String getFormCode() {
			return formCode;
		}

		public void setFormCode(String formCode) {
			this.formCode = formCode;
		}

		public List<Field> getList() {
			return list;
		}

		public void setList(List<Field> list) {
			this.list = list;
		}

		public List<SigningProcess> getList2() {
			return list2;
		}

		public void setList2(List<SigningProcess> list2) {
			this.list2 = list2;
		}
	}



}
