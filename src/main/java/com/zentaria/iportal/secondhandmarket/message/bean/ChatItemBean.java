/*
 * A seven-field String holder with plain getters and setters; it carries no goods id, so a caller
 * that needs one must keep it beside the card. isSeller and isShowButton are text flags, so checks
 * go through String.equals and a null flag matches nothing.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;

/**
 * The goods card at the top of a chat (Market-getChatGoodsInfo): pictures, texts, whether the user is the seller and which trade buttons show.
 */
public class ChatItemBean implements Serializable {
    private String goodsTitle;
    private String subTitle;
    private String price;
    /**
     * The main picture; subPic below is a separate field, and either may be null.
     */
    private String goodsShowPic;
    private String subPic;
    /**
     * Held as given; nothing here ties it to isShowButton, so each is read on its own.
     */
    private String isSeller;
    private String isShowButton;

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

    public String getSubPic() {
        return subPic;
    }

    public void setSubPic(String subPic) {
        this.subPic = subPic;
    }

    public String getIsSeller() {
        return isSeller;
    }

    public void setIsSeller(String isSeller) {
        this.isSeller = isSeller;
    }

    public String getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(String isShowButton) {
        this.isShowButton = isShowButton;
    }
}
