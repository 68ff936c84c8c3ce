/*
 * Serializable row for one message entry: an account id, nickname and head image, a goods id with
 * its display picture, and otherEmpNo and otherEmpRole strings.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

public class MineMessageItemBean implements Serializable {
    private String accountId;//账号ID
    private String headImg;
    private String nickName;//昵称
    private String goodsShowPic;
    /**
     * goodsId is a String here, matching Commodity and GoodsInfo but not the int ids in the
     * evaluation beans.
     */
    private String goodsId;
    /**
     * otherEmpNo and otherEmpRole sit beside accountId as separate strings; nothing here ties them
     * together, so a caller that changes one must set the others itself.
     */
    private String otherEmpNo;
    private String otherEmpRole;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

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

    public String getGoodsShowPic() {
        return goodsShowPic;
    }

    public void setGoodsShowPic(String goodsShowPic) {
        this.goodsShowPic = goodsShowPic;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
