/*
 * Serializable record of one background image option with six string fields, all stored and
 * returned by plain accessors with no checks. The field and accessor names keep the mixed casing
 * and underscores of the field names.
 */
package com.zentaria.iportal.send.blessings.bean;

import java.io.Serializable;

/**
 * 主题背景图提示词信息
 *
 */

public class ThemeBGInfo implements Serializable {
    /**
     * 主题背景图提示词标题
     */
    private String BGName;

    /**
     * 背景图主色调
     */
    private String BG_COLOR;

    /**
     * 主题背景图提示词背景图地址
     */
    private String BG_PicUrl;

    /**
     * 主题背景图所属主题ID
     */
    private String THEME_ID;
    /**
     * 主题背景图提示词主键ID（图片主键ID）
     */
    private String id;
    /**
     * 提示词图标地址
     */
    private String tip_PicUrl;

    /**
     * Accessor names follow the field names exactly, so BG_COLOR is read through getBG_COLOR and
     * tip_PicUrl through getTip_PicUrl.
     */
    public String getBGName() {
        return BGName;
    }

    public void setBGName(String BGName) {
        this.BGName = BGName;
    }

    /**
     * The colour stays a string; no parsing or format check happens here.
     */
    public String getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(String BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public String getBG_PicUrl() {
        return BG_PicUrl;
    }

    public void setBG_PicUrl(String BG_PicUrl) {
        this.BG_PicUrl = BG_PicUrl;
    }

    /**
     * Stored as given; this class does not check it against any theme list.
     */
    public String getTHEME_ID() {
        return THEME_ID;
    }

    public void setTHEME_ID(String THEME_ID) {
        this.THEME_ID = THEME_ID;
    }

    /**
     * Unlike THEME_ID, this id belongs to the record itself.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip_PicUrl() {
        return tip_PicUrl;
    }

    public void setTip_PicUrl(String tip_PicUrl) {
        this.tip_PicUrl = tip_PicUrl;
    }
}
