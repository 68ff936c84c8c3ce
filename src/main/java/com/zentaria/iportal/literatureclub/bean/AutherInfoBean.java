/*
 * Holds seven strings for one author, each with a plain getter and setter. It is Serializable
 * without a declared serialVersionUID, so Java computes one from the class shape.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

/**
 * An author as the author page shows it: account, name, picture, signature and the follow, fan and praise counts (as text).
 */
public class AutherInfoBean implements Serializable {
    private String accountId;
    private String nickName;
    private String icon;
    /**
     * pSignature is read and written through getPSignature and setPSignature, with the p
     * capitalized in the accessor names.
     */
    private String pSignature;
    /**
     * follow, followers and praised are counts kept as text; they are neither parsed nor checked,
     * so callers must cope with empty or non-numeric values.
     */
    private String follow;
    private String followers;
    private String praised;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPSignature() {
        return pSignature;
    }

    public void setPSignature(String pSignature) {
        this.pSignature = pSignature;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }
}
