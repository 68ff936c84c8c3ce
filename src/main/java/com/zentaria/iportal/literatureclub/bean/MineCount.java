/*
 * Serializable holder for one entry of counters and link data, stored as seven untyped strings
 * with getter and setter pairs. Nothing here interprets the link fields or the count; callers
 * decide how to use them.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

public class MineCount implements Serializable {


    /**
     * Kept as text, like every other field, so any numeric use needs a conversion first.
     */
    private String num;
    private String val;
    private String dot;
    private String aFType;
    private String linkType;
    private String webUrl;
    /**
     * Held only as a string; no code in this class turns it into a class reference.
     */
    private String androidClass;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getDot() {
        return dot;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    /**
     * The accessor pair uses AFType with a capital A, while the field is aFType; any JSON name
     * derived from the accessors follows this spelling.
     */
    public String getAFType() {
        return aFType;
    }

    public void setAFType(String AFType) {
        this.aFType = AFType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }
}
