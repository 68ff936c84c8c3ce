package com.zentaria.iportal.customservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the customer-service chat. id picks the row kind: 0 a message the user sent, 1 a
 * reply of the robot, 2 a time label (the time text in link). content is the message text,
 * remark the sender's name, items the suggested questions shown under a robot reply.
 */
public class FaqInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String content;
    private String remark;
    private String link;
    private List<String> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
