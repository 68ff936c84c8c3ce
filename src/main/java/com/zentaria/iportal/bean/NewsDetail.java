/*
 * Holds one content string, an image URL and a page number, all as Strings. page_no must be parsed
 * before any arithmetic, and parsing fails on null or non-digit text.
 */
package com.zentaria.iportal.bean;

public class NewsDetail {

    private String content;
    private String img_url;
    private String page_no;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }
}
