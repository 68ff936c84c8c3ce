/*
 * One news item: seven text fields plus a list of image URLs, with no logic between them, held in
 * a form Java serialization can write out whole.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing fields makes copies serialized earlier unreadable.
 */
public class TopNewsResultDetail implements Serializable {

    /**
     * image_num is a count kept as text, and nothing ties it to img_urls.size(); read the list for
     * the actual number of URLs.
     */
    private String image_num;
    /**
     * Serializing this object works only if the list stored here is a serializable implementation
     * such as ArrayList, because the List type itself is not Serializable.
     */
    private List<String> img_urls;
    private String new_id;
    private String news_category;
    /**
     * pub_date is stored as received; nothing parses or checks its format.
     */
    private String pub_date;
    private String source;
    private String title;
    private String url;

    public String getImage_num() {
        return image_num;
    }

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public List<String> getImg_urls() {
        return img_urls;
    }

    public void setImg_urls(List<String> img_urls) {
        this.img_urls = img_urls;
    }

    public String getNew_id() {
        return new_id;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getNews_category() {
        return news_category;
    }

    public void setNews_category(String news_category) {
        this.news_category = news_category;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
