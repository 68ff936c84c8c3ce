/*
 * A value row of twelve String fields with plain getters and setters; it matches the favourites
 * row except that isComplete and examine take the place of rightTitle. All flags are text, so the
 * checks the class comment names are string comparisons such as "1".equals(getStatus()), and a
 * null flag never matches. Serializable with String fields only, so a row fits in a Bundle or
 * Intent extra.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

/**
 * One goods row of the own published list. Status "1" with IsComplete "1"/"2" tells a complete from an incomplete post; Examine is the review remark.
 */
public class MinePublishItemBean implements Serializable {
    private String goodsId;
    private String goodsTitle;
    private String subTitle;
    /**
     * Kept as text; callers parse it if they need a number.
     */
    private String price;
    private String goodsShowPic;
    private String status;
    /**
     * Only meaningful together with status, as the class comment's rule pairs them.
     */
    private String isComplete;
    /**
     * Free text with no fixed values; null until setExamine runs.
     */
    private String examine;
    /**
     * This and the next three fields name the other party; each is set separately, so any of them
     * may be null.
     */
    private String otherAccountId;
    private String otherEmpNo;
    private String otherEmpRole;
    private String otherName;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsShowPic() {
        return goodsShowPic;
    }

    public void setGoodsShowPic(String goodsShowPic) {
        this.goodsShowPic = goodsShowPic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getExamine() {
        return examine;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public String getOtherAccountId() {
        return otherAccountId;
    }

    public void setOtherAccountId(String otherAccountId) {
        this.otherAccountId = otherAccountId;
    }

    public String getOtherEmpNo() {
        return otherEmpNo;
    }

    public void setOtherEmpNo(String otherEmpNo) {
        this.otherEmpNo = otherEmpNo;
    }

    public String getOtherEmpRole() {
        return otherEmpRole;
    }

    public void setOtherEmpRole(String otherEmpRole) {
        this.otherEmpRole = otherEmpRole;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }
}
