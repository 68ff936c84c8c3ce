/*
 * Adds to CommonResult's fields the list of reading activities; the list is null until set and is
 * returned as stored.
 */
package com.zentaria.iportal.lovereading.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LoveReadingActivityResult extends CommonResult {

    private List<LoveReadingActivityInfo> loveReadingActivityInfo_list;

    public List<LoveReadingActivityInfo> getLoveReadingActivityInfo_list() {
        return loveReadingActivityInfo_list;
    }

    public void setLoveReadingActivityInfo_list(List<LoveReadingActivityInfo> loveReadingActivityInfo_list) {
        this.loveReadingActivityInfo_list = loveReadingActivityInfo_list;
    }
}
