package com.zentaria.iportal.bean;

/**
 * One equity entry holding only a content String, null until setContent runs.
 */
public class MemberEquityInfo {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
