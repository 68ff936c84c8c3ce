/*
 * Holds one relative entry for a user as five strings: name, user number, relation, relative id
 * and record id. The class implements Serializable, so all five fields are written when an
 * instance is serialized. Getters come first and setters after, and no method checks its input.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class ReportGroupRelatives implements Serializable {

    private String relativesName;
    private String userNo;
    private String relatives;
    private String relativesId;
    private String id;

    public String getId() {
        return id;
    }

    public String getRelativesName() {
        return relativesName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getRelatives() {
        return relatives;
    }

    public String getRelativesId() {
        return relativesId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelativesName(String relativesName) {
        this.relativesName = relativesName;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setRelatives(String relatives) {
        this.relatives = relatives;
    }

    public void setRelativesId(String relativesId) {
        this.relativesId = relativesId;
    }
}
