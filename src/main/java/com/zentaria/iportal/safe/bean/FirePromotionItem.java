/*
 * Pairs promotionTypeItem with promotionTypeName, both strings with plain getters and setters.
 * FirePromotion holds a list of these.
 */
package com.zentaria.iportal.safe.bean;

/**
 * A promotion type: its code and name.
 */
public class FirePromotionItem {

    /**
     * Neither value is checked here for null or blank.
     */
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
