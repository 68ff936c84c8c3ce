/*
 * Serializable pair of strings, a promotion type item and its promotion type name, each with a
 * direct field read and write; unset fields read as null.
 */
package com.zentaria.iportal.bean.jieneng;

import java.io.Serializable;

public class FirePromotionItem implements Serializable {
    private String promotionTypeItem;
    private String promotionTypeName;

    public String getPromotionTypeItem() {
        return promotionTypeItem;
    }

    public void setPromotionTypeItem(String promotionTypeItem) {
        this.promotionTypeItem = promotionTypeItem;
    }

    public String getPromotionTypeName() {
        return promotionTypeName;
    }

    public void setPromotionTypeName(String promotionTypeName) {
        this.promotionTypeName = promotionTypeName;
    }
}
