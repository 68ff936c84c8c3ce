/*
 * Describes one book entry, with a display label, a category, a selection flag and the BookInfo
 * records it holds. Equality is decided by the bookId, bookType and bookState triple, so items can
 * be matched or deduplicated in collections by that identity.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class BookItem {
    private String label;
    private String category;
    private String bookId;
    private String bookType;
    private String bookState;
    /**
     * Defaults to true, so a new item counts as selected until setSelected(false) is called.
     */
    private boolean selected = true;

    /**
     * Starts empty rather than null; setBooks replaces the reference.
     */
    private List<BookInfo> books = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookState() {
        return bookState;
    }

    public void setBookState(String bookState) {
        this.bookState = bookState;
    }

    public List<BookInfo> getBooks() {
        return books;
    }

    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Any object that is not a BookItem, null included, falls through to false.
        if (o instanceof BookItem) {
            // This item's three fields are dereferenced directly, so they must be set before
            // equals runs. The other item's fields may be null; they simply compare unequal.
            BookItem bookItem = (BookItem) o;
            // 需要判断 bookId / bookType / bookState 都相同 才能判断这是同一个
            return bookId.equals(bookItem.getBookId())
                    && bookType.equals(bookItem.getBookType())
                    && bookState.equals(bookItem.getBookState());

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes on bookId alone. Equal items always share a bookId, so they get equal codes,
        // while items that differ only in type or state land in the same bucket. For bookId "A",
        // hashCode() is 65 and the result is 57720; the product wraps silently on int overflow.
        return bookId.hashCode() * 888;
    }
}
