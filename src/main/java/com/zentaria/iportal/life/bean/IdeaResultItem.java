package com.zentaria.iportal.life.bean;

/**
 * One feedback and its reply.
 */
public class IdeaResultItem {

    private String feedbackType;
    private String category;
    private String content;
    private String submitTime;
    private String replyContent;
    private String replyTime;
    private String status;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setMessageType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getCategory() {
        return category;
    }

    public void setContentType(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setCreateTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setAnswer(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setAnswerTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setMessageState(String status) {
        this.status = status;
    }
}
