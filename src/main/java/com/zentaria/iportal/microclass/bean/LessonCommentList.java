/*
 * Holds one lesson comment with its author, text, time, praise state and the replies under it. It
 * is Serializable, so the whole tree, the replies included, goes along with it. Every field is a
 * string or a list set through its setter.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson comment with its replies.
 */
public class LessonCommentList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of this top-level comment, kept as text.
     */
    private String parentCommentId;
    private String accountId;
    private String empName;
    private String icon;
    private String content;
    /**
     * Time kept as text in whatever form it was set; no parsing is done here.
     */
    private String commentTime;
    /**
     * A count kept as a string; it must be parsed before any arithmetic.
     */
    private String commentPraiseCount;
    /**
     * A flag kept as a string; this class does not define its values.
     */
    private String isPraise;
    /**
     * The reply list is returned as stored, so it is null until setList is called.
     */
    private List<LessonCommentItemList> list;

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentPraiseCount() {
        return commentPraiseCount;
    }

    public void setCommentPraiseCount(String commentPraiseCount) {
        this.commentPraiseCount = commentPraiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<LessonCommentItemList> getList() {
        return list;
    }

    public void setList(List<LessonCommentItemList> list) {
        this.list = list;
    }
}
