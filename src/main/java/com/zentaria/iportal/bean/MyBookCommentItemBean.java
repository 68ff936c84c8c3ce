/*
 * Holds one comment as plain String values plus a nested list of MyBookCommentItemItemBean
 * entries. Every member is a bare field with a getter and setter, so nothing is checked, converted
 * or defaulted. Each field stays null until its setter is called.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MyBookCommentItemBean {

    private String commentID;
    /**
     * A count kept as text: arithmetic on it needs parsing first, and Integer.parseInt throws on
     * null or non-digit text.
     */
    private String commentPraiseTimes;
    private String content;
    /**
     * This flag and isReplyComment are Strings rather than booleans, so test them with equals and
     * expect null.
     */
    private String isCommentPraise;
    private String isReplyComment;
    private List<MyBookCommentItemItemBean> itemlist;
    private String publishTime;
    private String user;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getCommentPraiseTimes() {
        return commentPraiseTimes;
    }

    public void setCommentPraiseTimes(String commentPraiseTimes) {
        this.commentPraiseTimes = commentPraiseTimes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsCommentPraise() {
        return isCommentPraise;
    }

    public void setIsCommentPraise(String isCommentPraise) {
        this.isCommentPraise = isCommentPraise;
    }

    public String getIsReplyComment() {
        return isReplyComment;
    }

    public void setIsReplyComment(String isReplyComment) {
        this.isReplyComment = isReplyComment;
    }

    public List<MyBookCommentItemItemBean> getItemlist() {
        return itemlist;
    }

    /**
     * Stores the given list reference itself rather than a copy, so later changes to that list
     * show through getItemlist.
     */
    public void setItemlist(List<MyBookCommentItemItemBean> itemlist) {
        this.itemlist = itemlist;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
