/*
 * Holds one test question: its type, whether it must be answered, its number, its text, its answer
 * options, and the answers chosen. toString turns the chosen answers into the submission text that
 * pairs each answer with the question number.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题对象
 */
public class MicroClassTopicInfo implements Serializable {
	private String test_type; // 试题类型
	private String is_necessary; // 是否必填
	private String topic_id; // 试题编号
	private String subject_desc; // 试题描述
	/**
	 * Null until set, unlike list fields initialised elsewhere.
	 */
	private List<MicroClassOption> options;
	/**
	 * Declared as ArrayList rather than List, so setAnswer only accepts that concrete type. It
	 * must be set before toString, which reads its size.
	 */
	private ArrayList<String> answer;// 答案

	public String getTest_type() {
		return test_type;
	}

	public void setTest_type(String test_type) {
		this.test_type = test_type;
	}

	public String getIs_necessary() {
		return is_necessary;
	}

	public void setIs_necessary(String is_necessary) {
		this.is_necessary = is_necessary;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getSubject_desc() {
		return subject_desc;
	}

	public void setSubject_desc(String subject_desc) {
		this.subject_desc = subject_desc;
	}

	public List<MicroClassOption> getOptions() {
		return options;
	}

	public void setOptions(List<MicroClassOption> options) {
		this.options = options;
	}

	public ArrayList<String> getAnswer() {
		return answer;
	}

	public void setAnswer(ArrayList<String> answer) {
		this.answer = answer;
	}

	// 格式: topic_id:answer;topic_id:answer;
	@Override
	public String toString() {
		// Emits one pair per answer, each ending in ";", so several questions' outputs can simply
		// be joined. Question "T1" with answers ["A", "C"] gives "T1:A;T1:C;", and an empty answer
		// list gives "".
		StringBuffer type = new StringBuffer();
		for (int index = 0; index < answer.size(); index++) {
			type.append(topic_id);
			type.append(":");
			type.append(answer.get(index));
			type.append(";");
		}

		return type.toString();
	}

}
