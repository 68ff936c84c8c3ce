/*
 * Holds one message in a detail list in two parts. The first is message data kept as Strings: ids,
 * push dates and times, title and content, read flag, event type and arguments, page text, icon
 * and title color, and group name. The second is view state kept as booleans and ints with
 * defaults of false or 0: expansion, bottom marker, measured line count, text state and submit
 * flag. Getters and setters only store and return values, so keeping the two parts in step is left
 * to callers.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class MsgMainDetailItemNew implements Serializable {

	// 消息主键ID（标识唯一一条消息）
	private String msgId;
	// 消息推送批次号(若该字段存在值，请求消息状态修改时，传该批次，不再传PushDate)
	private String pushBatchId;
	// 消息推送时间(yyyy/MM/dd)
	private String pushDate;
	// 消息标题
	private String title;
	// 消息内容
	private String content;
	// 消息推送时间(yyyy/MM/dd hh:mm)
	private String pushTime;
	// 消息状态（0:未读；1:已读）
	private String readFlag;
	// 消息事件类型（同消息主表）
	private String eventType;
	// 消息事件参数
	private String eventArgs;
	// 页面标题（仅当EventType=1时显示）
	private String pageTitle;
	// 页面内容（仅当EventType=1时显示）
	private String valueData;
	// 图标地址链接 (注意:后台将返回图标不同状态下的路径，以｜分隔
	private String iconUrl;
	// 标题颜色 (html中的颜色字符串)
	private String titleColor;

	// 是否展开
	private boolean isOpen = false;
	// 是否是底部“已读以上消息”
	private boolean isShowBottom = false;
	// 日期
	private String enventText;// 当消息标题为考期的时候，把考期保存到此字段方便前端展示
	/** 标记 内容是否已经被展开 ***/
	// 是否已经被测量过
	private boolean isMeasurement = false;
	// 是否显示更多内容
	private boolean isShowMore = false;
	// 是否已经完成
	private boolean isCalculationComplete = false;
	// 设置行
	private int textViewLines = 0;
	// 1是全部显示的，2是全部隐藏的，3是显示点点点按钮。。。。。。。。
	private int textState = 0;
	// 如果已打开，则设定为true。如果已关闭，则置为false。
	private boolean Expanded = false;
	// 需要提交任务批处理
	private boolean needToSubmit = false;
	/**
	 * showFlag and newFlag have no default, so an unset one reads as null.
	 */
	private String showFlag;// 如果不为空 则传给 lable_txt_notViewable
	private String newFlag;// 如果不为空 则传给lable_txt_new
	private String bigTypeName;// 消息大类名称

	/**
	 * bigTypeName is also carried by MsgMainItemNew, so a detail entry can be tied back to its
	 * group by name.
	 */
	public String getBigTypeName() {
		return bigTypeName;
	}

	public void setBigTypeName(String bigTypeName) {
		this.bigTypeName = bigTypeName;
	}

	/**
	 * needToSubmit starts false and changes only through setNeedToSubmit.
	 */
	public boolean isNeedToSubmit() {
		return needToSubmit;
	}

	public void setNeedToSubmit(boolean needToSubmit) {
		this.needToSubmit = needToSubmit;
	}

	/**
	 * The backing field is the capitalized Expanded, unlike its neighbors, but the accessor pair
	 * still exposes a property named expanded.
	 */
	public boolean isExpanded() {
		return Expanded;
	}

	public void setExpanded(boolean expanded) {
		Expanded = expanded;
	}

	/**
	 * textState starts at 0, which is none of the three states listed beside the field, and keeps
	 * that value until setTextState is called.
	 */
	public int getTextState() {
		return textState;
	}

	public void setTextState(int textState) {
		this.textState = textState;
	}

	/**
	 * textViewLines starts at 0 and is never computed here; callers store the line count through
	 * the setter.
	 */
	public int getTextViewLines() {
		return textViewLines;
	}

	public void setTextViewLines(int textViewLines) {
		this.textViewLines = textViewLines;
	}

	/**
	 * The field is isCalculationComplete but the accessors are isCalculationComplete and
	 * setCalculationComplete, so the bean property is calculationComplete; isShowMore,
	 * isMeasurement, isShowBottom and isOpen follow the same pattern.
	 */
	public boolean isCalculationComplete() {
		return isCalculationComplete;
	}

	public void setCalculationComplete(boolean calculationComplete) {
		isCalculationComplete = calculationComplete;
	}

	public boolean isShowMore() {
		return isShowMore;
	}

	public void setShowMore(boolean showMore) {
		isShowMore = showMore;
	}

	public boolean isMeasurement() {
		return isMeasurement;
	}

	public void setMeasurement(boolean measurement) {
		isMeasurement = measurement;
	}

	/**
	 * The spelling enventText is used throughout the field and its accessors; a rename has to
	 * touch all three.
	 */
	public String getEnventText() {
		return enventText;
	}

	public void setEnventText(String enventText) {
		this.enventText = enventText;
	}

	public String getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(String showFlag) {
		this.showFlag = showFlag;
	}

	public String getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(String newFlag) {
		this.newFlag = newFlag;
	}

	/**
	 * isShowBottom starts false on every new instance.
	 */
	public boolean isShowBottom() {
		return isShowBottom;
	}

	public void setShowBottom(boolean showBottom) {
		isShowBottom = showBottom;
	}

	/**
	 * isOpen starts false on every new instance.
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	public String getPushBatchId() {
		return pushBatchId;
	}

	public void setPushBatchId(String pushBatchId) {
		this.pushBatchId = pushBatchId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	/**
	 * readFlag is a String, so callers compare text values rather than a boolean.
	 */
	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventArgs() {
		return eventArgs;
	}

	public void setEventArgs(String eventArgs) {
		this.eventArgs = eventArgs;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getValueData() {
		return valueData;
	}

	public void setValueData(String valueData) {
		this.valueData = valueData;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

}
