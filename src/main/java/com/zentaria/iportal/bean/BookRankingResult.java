/*
 * Pairs the CommonResult status with BookInfo entries in book_ranking_list; the List keeps the
 * entries in the order they were added or set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookRankingResult extends CommonResult {

    private List<BookInfo> book_ranking_list;

    public List<BookInfo> getBook_ranking_list() {
        return book_ranking_list;
    }

    public void setBook_ranking_list(List<BookInfo> book_ranking_list) {
        this.book_ranking_list = book_ranking_list;
    }
}
