/*
 * Reply of the group-buying request. AtyFoodGroupBuying reads isOk and msg from CommonResult and
 * copies items into its shop rows.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FoodGroupBuying extends CommonResult {

    private List<GroupBuyingItem> items;

    public List<GroupBuyingItem> getItems() {
        return items;
    }

    public void setItems(List<GroupBuyingItem> items) {
        this.items = items;
    }
}
