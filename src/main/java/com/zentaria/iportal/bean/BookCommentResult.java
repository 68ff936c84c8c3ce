/*
 * Pairs the CommonResult status with the BookCommentList entries held in list, which is null until
 * set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookCommentResult extends CommonResult {

    private List<BookCommentList> list;

    public List<BookCommentList> getList() {
        return list;
    }

    public void setList(List<BookCommentList> list) {
        this.list = list;
    }
}
