package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of one post waiting for audit: isOK ("1" on success), msg, the total number of
 * comments and of pages, and the comments of this page.
 */
public class AuditCommentsByPost implements Serializable {

    private static final long serialVersionUID = 1L;

    private String isOK;
    private String msg;
    private String totalNumber;
    private String totalPage;
    private List<ResponseCommentBean> commentBeans;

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

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<ResponseCommentBean> getCommentBeans() {
        return commentBeans;
    }

    public void setCommentBeans(List<ResponseCommentBean> commentBeans) {
        this.commentBeans = commentBeans;
    }
}
