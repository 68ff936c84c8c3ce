/*
 * Adds to CommonResult one list of LoveReadingBookInfo, null until set and returned by reference.
 */
package com.zentaria.iportal.lovereading.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LoveReadingBookResult extends CommonResult {

    private List<LoveReadingBookInfo> loveReadingBookInfoList;

    public List<LoveReadingBookInfo> getLoveReadingBookInfoList() {
        return loveReadingBookInfoList;
    }

    public void setLoveReadingBookInfoList(List<LoveReadingBookInfo> loveReadingBookInfoList) {
        this.loveReadingBookInfoList = loveReadingBookInfoList;
    }
}
