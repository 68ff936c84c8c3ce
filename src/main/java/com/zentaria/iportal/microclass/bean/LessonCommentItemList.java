/*
 * Holds one reply under a lesson comment as two strings, the name replied to and the reply text,
 * and is Serializable.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A reply under a lesson comment.
 */
public class LessonCommentItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as given; nothing here checks for null or empty.
     */
    private String replyToName;
    private String replyContent;

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
