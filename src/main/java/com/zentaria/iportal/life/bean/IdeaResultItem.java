/*
 * Keeps one feedback entry and its reply as seven strings. Two setters are crossed against their
 * field names: setMessageType fills category and setContentType fills feedbackType, so getCategory
 * returns the page and getFeedbackType returns the kind.
 */
package com.zentaria.iportal.life.bean;

/**
 * One feedback and its reply.
 */
public class IdeaResultItem {

    private String feedbackType;
    private String category;
    private String content;
    /**
     * submitTime and replyTime are plain strings, so any ordering or formatting depends on the
     * text the caller supplies.
     */
    private String submitTime;
    private String replyContent;
    private String replyTime;
    /**
     * status is filled by setMessageState; the reply fields stay null until setAnswer and
     * setAnswerTime are called.
     */
    private String status;

    public String getFeedbackType() {
        return feedbackType;
    }

    /** The page the feedback was sent from (32849 clothes, 32850 food, 32851 residence, else travel). */
    public void setMessageType(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    /** What kind of feedback it is (32854 complaint, 32855 suggestion, else praise). */
    public void setContentType(String feedbackType) {
        this.feedbackType = feedbackType;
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
