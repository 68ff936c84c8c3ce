/*
 * A seven-field String row with plain getters and setters, shaped like the favourites row but
 * without any other* fields, so a row of this type carries nothing to open a chat with.
 * Serializable with String fields only, so it fits in a Bundle.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

/**
 * One goods row of the own published goods that are off the shelf or sold.
 */
public class MinePublishOverItemBean implements Serializable {
    private String goodsId;
    private String goodsTitle;
    private String subTitle;
    /**
     * Text, not a number; callers parse it if they need to.
     */
    private String price;
    private String goodsShowPic;
    /**
     * No allowed values are fixed here; null until setStatus runs.
     */
    private String status;
    /**
     * Free text with no fixed values.
     */
    private String rightTitle;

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

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }
}
