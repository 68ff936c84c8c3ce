/*
 * Groups books by category: each BookTypeInfo in book_type_info_list holds a type id, a type name
 * and its own list of BookInfo.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookCategoryResult extends CommonResult {

    private List<BookTypeInfo> book_type_info_list;

    public List<BookTypeInfo> getBook_type_info_list() {
        return book_type_info_list;
    }

    public void setBook_type_info_list(List<BookTypeInfo> book_type_info_list) {
        this.book_type_info_list = book_type_info_list;
    }
}
