/*
 * One entry of a reading activity: a title, a picture URL and a link URL. They are kept as the
 * server's strings with no checks, and the class is Serializable together with its parent.
 */
package com.zentaria.iportal.lovereading.bean;

import java.io.Serializable;

public class LoveReadingActivityItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String imageUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
