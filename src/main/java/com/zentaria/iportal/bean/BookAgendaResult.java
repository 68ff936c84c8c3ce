/*
 * Carries a book's chapter list as BookAgenda entries, together with the bookID they belong to, on
 * top of the CommonResult status.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookAgendaResult extends CommonResult {

    private List<BookAgenda> list;
    private String bookID;

    public List<BookAgenda> getList() {
        return list;
    }

    public void setList(List<BookAgenda> list) {
        this.list = list;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }
}
