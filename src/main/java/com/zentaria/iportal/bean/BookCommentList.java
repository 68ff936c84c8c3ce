/*
 * One comment entry with its content, publishTime, user and upDowm, all Strings returned exactly
 * as they were set.
 */
package com.zentaria.iportal.bean;

public class BookCommentList {

    private String content;
    /**
     * publishTime is plain text with no parsing or format check, so comparing or ordering comments
     * by time needs it parsed first.
     */
    private String publishTime;
    private String user;
    private String upDowm;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUpDowm() {
        return upDowm;
    }

    public void setUpDowm(String upDowm) {
        this.upDowm = upDowm;
    }
}
