/*
 * Adds to CommonResult the list of books to listen to or buy; it is null until set, and the getter
 * and setter pass the reference through.
 */
package com.zentaria.iportal.lovereading.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LoveReadingReadInPerson extends CommonResult {

    private List<LoveReadingReadInPersonItem> loveReadingReadInPersonItems;

    public List<LoveReadingReadInPersonItem> getLoveReadingReadInPersonItems() {
        return loveReadingReadInPersonItems;
    }

    public void setLoveReadingReadInPersonItems(List<LoveReadingReadInPersonItem> loveReadingReadInPersonItems) {
        this.loveReadingReadInPersonItems = loveReadingReadInPersonItems;
    }
}
