/*
 * Describes one top-level section of a home screen: its title with color, icon and alignment, a
 * subtitle, bulletin, background colors, font size, picture, link and the Android class to open.
 * It also nests two lists of HomeSecondItem entries and two lists of TextSwitcherItem entries,
 * each reachable only through its own accessor. All fields are plain strings or lists passed
 * through without checks, so any may be null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HomeFirstItem {

    private String androidClass;
    /**
     * The font size is text; parse it to a number before applying it, and guard against null.
     */
    private String androidFontSize;
    private String bgColor;
    private String funcName;
    /**
     * homeSecondItems and list2 are both HomeSecondItem lists kept apart; nothing here merges them
     * or decides which one a section uses.
     */
    private List<HomeSecondItem> homeSecondItems;
    /**
     * linkType and linkUrl are separate strings; nothing here checks that a URL is present for a
     * given type.
     */
    private String linkType;
    private String linkUrl;
    private List<HomeSecondItem> list2;
    private String picUrl;
    /**
     * The accessors are getS9ID and setS9ID, matching the field spelling.
     */
    private String s9ID;
    private String sectionId;
    private String sectionType;
    private String subTitle;
    private String title;
    private String titleColor;
    private String titleIcon;
    /**
     * The accessors for tItems1 and tItems2 are gettItems1/settItems1 and gettItems2/settItems2,
     * following the lowercase t in the field names.
     */
    private List<TextSwitcherItem> tItems1;
    private List<TextSwitcherItem> tItems2;
    /**
     * bgColor2 is a second background color separate from bgColor; nothing here falls back from
     * one to the other.
     */
    private String bgColor2;
    private String bulletin;
    /**
     * titleAlign is free text; no set of allowed values is enforced here.
     */
    private String titleAlign;

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getAndroidFontSize() {
        return androidFontSize;
    }

    public void setAndroidFontSize(String androidFontSize) {
        this.androidFontSize = androidFontSize;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public List<HomeSecondItem> getHomeSecondItems() {
        return homeSecondItems;
    }

    public void setHomeSecondItems(List<HomeSecondItem> homeSecondItems) {
        this.homeSecondItems = homeSecondItems;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<HomeSecondItem> getList2() {
        return list2;
    }

    public void setList2(List<HomeSecondItem> list2) {
        this.list2 = list2;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getS9ID() {
        return s9ID;
    }

    public void setS9ID(String s9ID) {
        this.s9ID = s9ID;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public List<TextSwitcherItem> gettItems1() {
        return tItems1;
    }

    public void settItems1(List<TextSwitcherItem> tItems1) {
        this.tItems1 = tItems1;
    }

    public List<TextSwitcherItem> gettItems2() {
        return tItems2;
    }

    public void settItems2(List<TextSwitcherItem> tItems2) {
        this.tItems2 = tItems2;
    }

    public String getBgColor2() {
        return bgColor2;
    }

    public void setBgColor2(String bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getTitleAlign() {
        return titleAlign;
    }

    public void setTitleAlign(String titleAlign) {
        this.titleAlign = titleAlign;
    }
}
