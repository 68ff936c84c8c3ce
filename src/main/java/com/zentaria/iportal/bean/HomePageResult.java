/*
 * Extends the inherited CommonResult fields with home-page flags, a link, a site string and a list
 * of HomeFirstItem entries; each of these stays null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HomePageResult extends CommonResult {
    /**
     * A fixed serialVersionUID lets Java serialization treat this class as the same version after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String hasNewMsg;
    private String isShow;
    private String linkUrl;
    private String showSite;
    /**
     * The element type is HomeFirstItem, so the list can also hold HomeSecondItem objects, which
     * extend it.
     */
    private List<HomeFirstItem> homeFirstItems;

    public String getHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(String hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getShowSite() {
        return showSite;
    }

    public void setShowSite(String showSite) {
        this.showSite = showSite;
    }

    public List<HomeFirstItem> getHomeFirstItems() {
        return homeFirstItems;
    }

    public void setHomeFirstItems(List<HomeFirstItem> homeFirstItems) {
        this.homeFirstItems = homeFirstItems;
    }

}
