package com.zentaria.iportal.heart.bean;

/**
 * One feedback type offered by the question form: its id, sent with the question, and its name.
 */
public class QuestionTypeBean {
    private String id;
    private String feedbackType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }
}
