package com.zentaria.iportal.bean;

/**
 * One post rank (Job-getPostRank) or post level (Job-getPostLevel) of the work plan detail: its
 * id, sent back to load the next list or the courses, and its display text desc1.
 */
public class RankLevelItem {
    private String id;
    private String desc1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }
}
