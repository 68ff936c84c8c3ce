/*
 * Plain holder filled from the server's reply; every field stays null until it is set, so callers
 * have to check isOK and a null beanList before using the replies.
 */
package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Replies of one comment floor: isOK ("1" on success), msg and the replies.
 */
public class FloorCommentsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String isOK;
    private String msg;
    /**
     * Null when the reply carries no replies; getBeanList returns this same list, not a copy.
     */
    private List<ResponseCommentBean> beanList;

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

    public List<ResponseCommentBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<ResponseCommentBean> beanList) {
        this.beanList = beanList;
    }
}
