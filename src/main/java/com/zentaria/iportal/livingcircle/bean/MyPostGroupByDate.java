package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's posts of one day, as the "my posts" list groups them: the date, its day and month
 * labels and the posts. Serializable so the list can be cached in a file.
 */
public class MyPostGroupByDate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String postDate;
    private String dayName;
    private String monthName;
    private List<PostDetailBean> postList;

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public List<PostDetailBean> getPostList() {
        return postList;
    }

    public void setPostList(List<PostDetailBean> postList) {
        this.postList = postList;
    }
}
