package com.zentaria.iportal.lovereading.bean;

import java.io.Serializable;

/**
 * One book to listen to or buy. The fields are reused: author is the book name, publisher the summary, title the picture, coverUrl and endDate the buy and listen flags, startDate and status the buy and listen URLs.
 */
public class LoveReadingReadInPersonItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String author;
    private String publisher;
    private String coverUrl;
    private String startDate;
    private String endDate;
    private String status;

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

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
