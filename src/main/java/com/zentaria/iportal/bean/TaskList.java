/*
 * Adds a link target, link type, value, background picture, participant count, icon URL and event
 * time to whatever FormCodesApi already holds. All seven are plain strings with getters and
 * setters and no logic of their own.
 */
package com.zentaria.iportal.bean;

public class TaskList extends FormCodesApi {
    private String linkTo;
    private String linkType;
    private String value;
    private String bgPic;//图片url
    /**
     * Kept as a string, so any counting or sorting on it has to parse it first.
     */
    private String joinSum;//参与人数
    private String iconUrl;//左侧图标
    /**
     * The field starts with a capital letter, so its setter assigns it directly under the
     * lowercase parameter name seTime.
     */
    private String SeTime;//活动的时间
    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getJoinSum() {
        return joinSum;
    }

    public void setJoinSum(String joinSum) {
        this.joinSum = joinSum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSeTime() {
        return SeTime;
    }

    public void setSeTime(String seTime) {
        SeTime = seTime;
    }
}
