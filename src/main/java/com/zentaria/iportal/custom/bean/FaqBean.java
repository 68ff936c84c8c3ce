package com.zentaria.iportal.custom.bean;

/**
 * One FAQ entry with title, content, category and tip. All are plain strings that stay null until
 * set, and none is validated.
 */
public class FaqBean {
    private String title;
    private String content;
    private String category;
    private String tip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
