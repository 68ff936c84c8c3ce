/*
 * One answer choice of a quiz topic, listed in HappyTimeTopicList: id, description, optional
 * picture URL, display order and score, all as strings.
 */
package com.zentaria.iportal.bean;

public class HappyTimeAnswerList {

    private String answerId;
    private String desc;
    /**
     * order is text, so sorting on it compares characters: "10" sorts before "9" unless it is
     * parsed to a number first.
     */
    private String order;
    private String picUrl;
    private String score;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
