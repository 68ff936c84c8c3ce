/*
 * Plain Serializable holder of the reply. The grouping by day is already done in the data, since
 * each MyPostGroupByDate carries its own posts; this class only stores and returns the references.
 */
package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the "my posts" request: isOK ("1" on success), msg, the dialog type and the posts
 * grouped by day.
 */
public class MyPostGroupResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String isOK;
    private String msg;
    /**
     * Kept as the server's string; this class gives it no meaning.
     */
    private String dialogType;
    /**
     * Null until set; each element holds one day and that day's posts.
     */
    private List<MyPostGroupByDate> postGroupByDateList;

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

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public List<MyPostGroupByDate> getPostGroupByDateList() {
        return postGroupByDateList;
    }

    public void setPostGroupByDateList(List<MyPostGroupByDate> postGroupByDateList) {
        this.postGroupByDateList = postGroupByDateList;
    }
}
