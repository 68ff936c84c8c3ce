/*
 * Carries one parsed FAQ reply. AtyCustomServiceQuestion.parseResponse fills status, message,
 * data, time and questions from the JSON result object, and showResult treats status "0" as
 * success.
 */
package com.zentaria.iportal.custom.bean;

import java.util.List;

public class QuestionResultBean {
    private String status;
    private String message;
    private String data;
    private String time;
    /**
     * Held by reference; the question adapter reads this same list.
     */
    private List<QuestionItemBean> questions;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<QuestionItemBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionItemBean> questions) {
        this.questions = questions;
    }
}
