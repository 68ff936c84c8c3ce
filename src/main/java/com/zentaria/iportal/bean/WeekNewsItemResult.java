/*
 * Adds to CommonResult a list of NewsDetail items and a pages value kept as a string. setNews
 * keeps the caller's list itself, not a copy.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WeekNewsItemResult extends CommonResult {

    private List<NewsDetail> news;
    private String pages;

    public List<NewsDetail> getNews() {
        return news;
    }

    public void setNews(List<NewsDetail> news) {
        this.news = news;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
