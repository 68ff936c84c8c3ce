/*
 * A CommonResult carrying the list of shoe-box repair items, filled by setShoeBoxList and read by
 * getItems.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ShoeBoxResult extends CommonResult {

    private List<ShoeBoxItem> items;

    public List<ShoeBoxItem> getItems() {
        return items;
    }

    public void setShoeBoxList(List<ShoeBoxItem> items) {
        this.items = items;
    }
}
