package com.zentaria.iportal.lovereading.bean;

import java.io.Serializable;

/**
 * One book of the reading home. The fields are reused: title holds the book type, author the book id, publisher the book title.
 */
public class LoveReadingBookInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String author;
    private String coverUrl;
    private String publisher;
    private String isbn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }
}
