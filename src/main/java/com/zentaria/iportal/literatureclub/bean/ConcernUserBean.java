/*
 * Serializable bean holding five string fields, each bound through Gson @SerializedName to a
 * capitalised JSON key such as Following or Icon, with plain getters and setters and no other
 * logic.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConcernUserBean implements Serializable {
    /**
     * These are the Following, Icon, LinkType, WebUrl and AndroidClass keys of ConcernArticleBean,
     * without its article fields.
     */
    @SerializedName(value = "Following")
    private String following;
    @SerializedName(value = "Icon")
    private String icon;
    @SerializedName(value = "LinkType")
    private String linkType;
    @SerializedName(value = "WebUrl")
    private String webUrl;
    @SerializedName(value = "AndroidClass")
    private String androidClass;

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
