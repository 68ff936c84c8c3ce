package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comment floors of a post, or of the user's own comments: isOK ("1" on success), msg and the
 * floors with their replies.
 */
public class PostCommentsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String isOK;
    private String msg;
    private List<PostCommentBean> commentList;

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PostCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<PostCommentBean> commentList) {
        this.commentList = commentList;
    }
}
