/*
 * Holder of a news card where some fields have two setters: setViewCount and setReadCount both
 * write readCount, and setIsPraise and setPraiseState both write praiseState. desc comes from
 * setInfoTitle and date from setPublishDate.
 */
package com.zentaria.iportal.life.bean;

/**
 * One card of the walk-area news. Counts are kept as text.
 */
public class CardInfo {

    private String id;
    private String desc;
    private String praiseCount;
    private String date;
    private String readCount;
    /** "0" not praised yet */
    private String praiseState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setInfoTitle(String desc) {
        this.desc = desc;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getDate() {
        return date;
    }

    public void setPublishDate(String date) {
        this.date = date;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setViewCount(String readCount) {
        this.readCount = readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getPraiseState() {
        return praiseState;
    }

    public void setIsPraise(String praiseState) {
        this.praiseState = praiseState;
    }

    /**
     * Whichever of setIsPraise and setPraiseState is called last wins.
     */
    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }
}
