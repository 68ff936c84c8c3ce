/*
 * Pairs the CommonResult status with the BookInfo entries of book_recommend_list; since BookInfo
 * extends CommonResult, every entry has its own status fields too.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookRecommendResult extends CommonResult {

    private List<BookInfo> book_recommend_list;

    public List<BookInfo> getBook_recommend_list() {
        return book_recommend_list;
    }

    public void setBook_recommend_list(List<BookInfo> book_recommend_list) {
        this.book_recommend_list = book_recommend_list;
    }
}
