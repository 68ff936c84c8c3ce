package com.zentaria.iportal.bean;

public class TNoticeInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
