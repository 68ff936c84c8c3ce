/*
 * One category, with its typeId, its typeName and the BookInfo entries filed under it, nested
 * inside BookCategoryResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookTypeInfo {

    /**
     * Null when a category is set without books, so check it before iterating.
     */
    private List<BookInfo> book_category_list;
    private String typeId;
    private String typeName;

    public List<BookInfo> getBook_category_list() {
        return book_category_list;
    }

    public void setBook_category_list(List<BookInfo> book_category_list) {
        this.book_category_list = book_category_list;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
