/*
 * Models one answer choice of a test question: its id, display text, position, score value, and
 * whether the user has ticked it. Instances sit in MicroClassTopicInfo's options list, and the
 * selected flag records the user's pick.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * 选项对象
 */
public class MicroClassOption implements Serializable {

	/**
	 * 选项id
	 */
	private String optionId;
	/**
	 * 选项名称
	 */
	private String optionName;
	/**
	 * 选项顺序
	 */
	private String optionOrder;
	/**
	 * 分数
	 */
	private String scoreNum;

	/**
	 * Starts false, so a freshly built option is unticked until setSelected(true).
	 */
	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getOptionOrder() {
		return optionOrder;
	}

	public void setOptionOrder(String optionOrder) {
		this.optionOrder = optionOrder;
	}

	public String getScoreNum() {
		return scoreNum;
	}

	public void setScoreNum(String scoreNum) {
		this.scoreNum = scoreNum;
	}

	@Override
	public String toString() {
		// The prefix and keys are fixed literals rather than being taken from the field names, so
		// renaming fields leaves this output unchanged. For example, id "1", name "Yes", order
		// "1", score "5", unticked gives "MicroClassAnswerOptionInfo [option_id=1,
		// option_name=Yes, option_order=1, score_num=5, isSelected=false]".
		return "MicroClassAnswerOptionInfo [option_id=" + optionId + ", option_name=" + optionName + ", option_order=" + optionOrder + ", score_num=" + scoreNum
				+ ", isSelected=" + selected + "]";
	}

}
