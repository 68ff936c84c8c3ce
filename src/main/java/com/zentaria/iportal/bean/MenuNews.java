package com.zentaria.iportal.bean;

/**
 * Pairs a module id with a news count, both as Strings; parse newsCount before comparing it with
 * zero.
 */
public class MenuNews {

    private String newsCount;
    private String newsModuleID;

    public String getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(String newsCount) {
        this.newsCount = newsCount;
    }

    public String getNewsModuleID() {
        return newsModuleID;
    }

    public void setNewsModuleID(String newsModuleID) {
        this.newsModuleID = newsModuleID;
    }
}
