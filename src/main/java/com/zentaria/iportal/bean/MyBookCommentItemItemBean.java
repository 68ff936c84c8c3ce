/*
 * Holds one comment reply: who writes it, the earlier comment, the reply text, the parent comment
 * id and the name it answers, all as Strings.
 */
package com.zentaria.iportal.bean;

/**
 * Unlike most beans beside it, this class does not implement Serializable, and every getter
 * returns null until its setter runs.
 */
public class MyBookCommentItemItemBean {
//    UserEmpNo	用户员工编号
//    OldCommentName	所写评论
//    ReplyCommentContent	用来回复的评论内容
//    ParentCommentId	当前评论要关联的上一条评论ID
//    ReplyToName	回复给谁
    private String userEmpNo;
    /**
     * The comment block above describes these fields in the same order they are declared.
     */
    private String oldCommentName;
    private String replyCommentContent;
    private String parentCommentId;
    private String replyToName;

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getReplyCommentContent() {
        return replyCommentContent;
    }

    public void setReplyCommentContent(String replyCommentContent) {
        this.replyCommentContent = replyCommentContent;
    }

    public String getOldCommentName() {
        return oldCommentName;
    }

    public void setOldCommentName(String oldCommentName) {
        this.oldCommentName = oldCommentName;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public String getUserEmpNo() {
        return userEmpNo;
    }

    public void setUserEmpNo(String userEmpNo) {
        this.userEmpNo = userEmpNo;
    }
}
