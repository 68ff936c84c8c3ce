/*
 * Describes one related entry with a title, content and link, plus an id and source;
 * ChatResultBean keeps a list of these. Values are plain strings stored as given, with no check on
 * the link format.
 */
package com.zentaria.iportal.custom.bean;

public class RelatedItemBean {
    private String title;
    private String content;
    private String link;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private String id;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
