package com.zentaria.iportal.heart.bean;

/**
 * One feedback category offered by the question form: its id, sent with the question, and its name.
 */
public class QuestionCategoryBean {
    private String id;
    private String feedbackCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedbackCategory() {
        return feedbackCategory;
    }

    public void setFeedbackCategory(String feedbackCategory) {
        this.feedbackCategory = feedbackCategory;
    }
}
