package com.zentaria.iportal.secondhandmarket.event;

/**
 * The market home's filter as the filter drawer posts it on the EventBus: the factory area and
 * goods category ids (null when not chosen), the price range as typed (may be empty) and the
 * chosen grid positions, which the home uses to show the chosen names.
 */
public class FilterEvent {

    public final String areaId;
    public final String goodsTypeId;
    public final String minPrice;
    public final String maxPrice;
    public final int areaPosition;
    public final int goodsPosition;

    public FilterEvent(String areaId, String goodsTypeId, String minPrice, String maxPrice,
                       int areaPosition, int goodsPosition) {
        this.areaId = areaId;
        this.goodsTypeId = goodsTypeId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.areaPosition = areaPosition;
        this.goodsPosition = goodsPosition;
    }
}
