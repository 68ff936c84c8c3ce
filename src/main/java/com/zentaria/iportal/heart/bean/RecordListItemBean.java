/*
 * One feedback record, held as strings: its id, feedback type, reply status, user number,
 * question, date raised, reply content, reply date and image reference. Every accessor reads or
 * writes the field with its own name. Every field starts as null, and the bean can be written with
 * Java serialization.
 */
package com.zentaria.iportal.heart.bean;

import java.io.Serializable;

public class RecordListItemBean implements Serializable {
    private String id;
    private String feedbackType;
    private String replyStatus;
    private String userNo;
    private String question;
    private String proposeDate;
    private String replyContent;
    private String replyDate;
    private String feedbackImg;


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    /**
     * Holds only a string; this bean neither loads nor checks the image it refers to.
     */
    public String getFeedbackImg() {
        return feedbackImg;
    }


    public void setFeedbackImg(String feedbackImg) {
        this.feedbackImg = feedbackImg;
    }

    public String getFeedbackType() {
        return feedbackType;
    }


    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }


    public String getReplyStatus() {
        return replyStatus;
    }


    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }


    public String getUserNo() {
        return userNo;
    }


    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }


    public String getQuestion() {
        return question;
    }


    public void setQuestion(String question) {
        this.question = question;
    }


    public String getProposeDate() {
        return proposeDate;
    }


    public void setProposeDate(String proposeDate) {
        this.proposeDate = proposeDate;
    }


    public String getReplyContent() {
        return replyContent;
    }


    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }


    public String getReplyDate() {
        return replyDate;
    }


    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }


    /**
     * An explicit public no-argument constructor that only calls Object's constructor. This keeps
     * construction with no arguments available even if other constructors are added later.
     */
    public RecordListItemBean() {
        super();
    }

}
