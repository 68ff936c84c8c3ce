/*
 * Pairs the CommonResult status with BookInfo entries in bookInfoList; the field name differs from
 * list in BookDetailByTypeResult, so a name-based mapper fills only the one whose key is present.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookDetailResult extends CommonResult {

    private List<BookInfo> bookInfoList;

    public List<BookInfo> getBookInfoList() {
        return bookInfoList;
    }

    public void setBookInfoList(List<BookInfo> bookInfoList) {
        this.bookInfoList = bookInfoList;
    }
}
