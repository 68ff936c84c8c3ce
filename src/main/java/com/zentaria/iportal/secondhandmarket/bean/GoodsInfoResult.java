/*
 * Wraps a list of GoodsInfo records on top of the CommonResult fields, each record describing one
 * goods item with its seller's nickname and head image, its factory, prices, status and buyer.
 * Every value, prices, type id and completion flag included, is held as a String, so a caller must
 * parse anything it compares or computes with.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoResult extends CommonResult {

    /**
     * Since the field is named List, a bare List in an expression inside this class names this
     * field; the declaration itself still reads java.util.List as the type.
     */
    private List<GoodsInfo> List;//商品详情

    public List<GoodsInfo> getList() {
        return List;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getList.
     */
    public void setList(List<GoodsInfo> list) {
        List = list;
    }

    /**
     * Static nested, so it can be created without an outer GoodsInfoResult; Serializable, so one
     * record can be passed on by Java serialization by itself.
     */
    public static class GoodsInfo implements Serializable {
        private String GoodsId;//商品ID
        private String HeadImg;//头像
        private String NickName;//卖家名称
        private String FactoryDesc;//厂区
        private String FactoryId;//厂区ID
        private String GoodsTitle;//商品标题
        private String GoodsContent;//商品描述
        /**
         * GoodsPic and GoodsShowPic are separate fields; setting one leaves the other untouched.
         */
        private String GoodsPic;//商品图片
        private String TypeId;//商品类型
        /**
         * Price and OldPrice are both Strings with no link between them; nothing here checks that
         * one is lower than the other.
         */
        private String Price;//价钱
        private String OldPrice;//原价
        private String Status;//状态
        /**
         * BuyUser, Status and IsComplete are independent strings; the bean does nothing to keep
         * them consistent with each other.
         */
        private String BuyUser;//买家ID
        private String IsComplete;//是否已完成
        private String GoodsShowPic;//商品Thumbnails图片

        public String getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(String goodsId) {
            GoodsId = goodsId;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getFactoryDesc() {
            return FactoryDesc;
        }

        public void setFactoryDesc(String factoryDesc) {
            FactoryDesc = factoryDesc;
        }

        public String getFactoryId() {
            return FactoryId;
        }

        public void setFactoryId(String factoryId) {
            FactoryId = factoryId;
        }

        public String getGoodsTitle() {
            return GoodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            GoodsTitle = goodsTitle;
        }

        public String getGoodsContent() {
            return GoodsContent;
        }

        public void setGoodsContent(String goodsContent) {
            GoodsContent = goodsContent;
        }

        public String getGoodsPic() {
            return GoodsPic;
        }

        public void setGoodsPic(String goodsPic) {
            GoodsPic = goodsPic;
        }

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String typeId) {
            TypeId = typeId;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getOldPrice() {
            return OldPrice;
        }

        public void setOldPrice(String oldPrice) {
            OldPrice = oldPrice;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getBuyUser() {
            return BuyUser;
        }

        public void setBuyUser(String buyUser) {
            BuyUser = buyUser;
        }

        public String getIsComplete() {
            return IsComplete;
        }

        public void setIsComplete(String isComplete) {
            IsComplete = isComplete;
        }

        public String getGoodsShowPic() {
            return GoodsShowPic;
        }

        public void setGoodsShowPic(String goodsShowPic) {
            GoodsShowPic = goodsShowPic;
        }
    }
}
