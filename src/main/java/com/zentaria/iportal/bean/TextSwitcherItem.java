/*
 * Describes one entry of a text switcher: a title and color to show, a link given by linkType and
 * linkUrl, the section it belongs to, and optional share settings. All thirteen fields are Strings
 * with plain accessors. androidClass is a class name as text, not a Class object as in
 * SuspendMenuBean, so turning it into a class is left to the caller.
 */
package com.zentaria.iportal.bean;

public class TextSwitcherItem {

    private String androidClass;
    /**
     * The color is kept as text; nothing is parsed here, so a malformed value fails only where it
     * is converted.
     */
    private String color;
    private String id;
    /**
     * isShare is a text flag; the four share fields below are independent values, and nothing here
     * ties them to it.
     */
    private String isShare;
    private String linkType;
    private String linkUrl;
    /**
     * sectionId and sectionType are stored side by side with no check that they agree.
     */
    private String sectionId;
    private String sectionType;
    private String shareDesc;
    private String shareIcon;
    private String shareTitle;
    private String shareType;
    private String title;

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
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

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
