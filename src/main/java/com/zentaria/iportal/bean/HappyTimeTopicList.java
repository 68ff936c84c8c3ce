/*
 * One quiz topic: its id, title, optional picture URL and the list of HappyTimeAnswerList choices
 * offered for it.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeTopicList {

    /**
     * Nothing here sorts the choices by their order field; list position is whatever was set.
     */
    private List<HappyTimeAnswerList> happyTimeAnswerList;
    private String picUrl;
    private String title;
    private String topicId;

    public List<HappyTimeAnswerList> getHappyTimeAnswerList() {
        return happyTimeAnswerList;
    }

    public void setHappyTimeAnswerList(List<HappyTimeAnswerList> happyTimeAnswerList) {
        this.happyTimeAnswerList = happyTimeAnswerList;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
