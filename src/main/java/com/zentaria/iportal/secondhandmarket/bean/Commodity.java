/*
 * Plain serializable record for one goods item: an id, title, factory id, numeric type id, price
 * and display picture, each with a bare getter and setter and no checks.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

public class Commodity implements Serializable {

    private String GoodsId;
    private String GoodsTitle;
    private String FactoryId;
    /**
     * The only numeric field, so an unset instance reads 0 here while every String field reads
     * null.
     */
    private int TypeId;
    /**
     * Kept as text, so nothing in this class parses, compares or rounds prices.
     */
    private String Price;
    private String GoodsShowPic;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        GoodsTitle = goodsTitle;
    }

    public String getFactoryId() {
        return FactoryId;
    }

    public void setFactoryId(String factoryId) {
        FactoryId = factoryId;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getGoodsShowPic() {
        return GoodsShowPic;
    }

    public void setGoodsShowPic(String goodsShowPic) {
        GoodsShowPic = goodsShowPic;
    }
}
