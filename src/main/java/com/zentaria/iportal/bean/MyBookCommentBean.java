/*
 * Adds a list of MyBookCommentItemItemBean entries to the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MyBookCommentBean extends CommonResult {

    private List<MyBookCommentItemBean> list;

    public List<MyBookCommentItemBean> getList() {
        return list;
    }

    public void setList(List<MyBookCommentItemBean> list) {
        this.list = list;
    }
}
