/*
 * Adds to CommonResult a draw flag and a link made of a link type and a URL; the flag and type are
 * Strings whose values are not checked here.
 */
package com.zentaria.iportal.bean;

public class DrawTypeResult extends CommonResult {

    private String drawFlag;
    private String linkType;
    private String linkUrl;

    public String getDrawFlag() {
        return drawFlag;
    }

    public void setDrawFlag(String drawFlag) {
        this.drawFlag = drawFlag;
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
}
