/*
 * Serializable holder for one theme entry, with seven string fields and their getter and setter
 * pairs. It has no JSON annotations, so the library's default naming maps keys such as TopicId
 * onto these fields. No value is parsed or validated.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

public class LiteratureTheme implements Serializable {


    /**
     * Id : ID
     * LtrtId : 期刊ID
     * TopicId : 主题ID
     * Icon : 文字图标
     * CreateDt : 创建时间
     * ArtCnt : 文章数量
     * Title : 标题
     */


    private String id;
    private String ltrtId;
    /**
     * Kept separate from id, so code matching themes to topics should compare this value, not id.
     */
    private String topicId;
    private String icon;
    private String createDt;
    /**
     * An article count held as text; convert it before doing arithmetic, and expect a conversion
     * failure if it is empty or null.
     */
    private String artCnt;
    private String title;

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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getArtCnt() {
        return artCnt;
    }

    public void setArtCnt(String artCnt) {
        this.artCnt = artCnt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
