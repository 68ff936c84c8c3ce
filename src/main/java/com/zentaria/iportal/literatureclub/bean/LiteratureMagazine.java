/*
 * Plain serializable holder for one magazine issue, read through getter and setter pairs. Every
 * field, including the creation time and the issue number, is kept as a raw string, so nothing is
 * parsed or checked here. The class carries no JSON annotations, so its fields are matched to keys
 * by the JSON library's default property naming.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be passed whole, for example inside the lists held by
 * the result classes.
 */
public class LiteratureMagazine implements Serializable{


    /**
     * Id : ID
     * LtrtId : 主题ID
     * CreateDt : 创建时间
     * MagaNum : 期数
     * MagaTitle : 标题
     * MagaSubTitle : 副标题
     * Banner : Banner
     */

    private String id;
    private String ltrtId;
    /**
     * Stored exactly as received; callers needing a date must parse it themselves.
     */
    private String createDt;
    /**
     * A string rather than a number, so sorting issues by this value is textual: "10" sorts before
     * "9".
     */
    private String magaNum;
    private String magaTitle;
    private String magaSubTitle;
    private String banner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLtrtId() {
        return ltrtId;
    }

    public void setLtrtId(String ltrtId) {
        this.ltrtId = ltrtId;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getMagaNum() {
        return magaNum;
    }

    public void setMagaNum(String magaNum) {
        this.magaNum = magaNum;
    }

    public String getMagaTitle() {
        return magaTitle;
    }

    public void setMagaTitle(String magaTitle) {
        this.magaTitle = magaTitle;
    }

    public String getMagaSubTitle() {
        return magaSubTitle;
    }

    public void setMagaSubTitle(String magaSubTitle) {
        this.magaSubTitle = magaSubTitle;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
