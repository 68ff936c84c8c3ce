/*
 * Holds one list entry as two Strings and a list of String-to-String maps, with plain accessors.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A liaison form in a list: briefTitle = form code, briefValue = title, briefList the "Title"/"Value" lines.
 */
public class PzBriefInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String briefTitle;
    private String briefValue;
    /**
     * Each map is read by key, and a missing key gives null from Map.get. The list itself is null
     * until set and is returned by reference.
     */
    private List<Map<String, String>> briefList;

    public String getBriefTitle() {
        return briefTitle;
    }

    public void setBriefTitle(String briefTitle) {
        this.briefTitle = briefTitle;
    }

    public String getBriefValue() {
        return briefValue;
    }

    public void setBriefValue(String briefValue) {
        this.briefValue = briefValue;
    }

    public List<Map<String, String>> getBriefList() {
        return briefList;
    }

    public void setBriefList(List<Map<String, String>> briefList) {
        this.briefList = briefList;
    }

}
