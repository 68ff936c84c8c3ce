/*
 * Extends CommonResult with a title picture URL and a list of TDKScoreHomeList entries; the list
 * is stored by reference and stays null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class TDKScoreHome extends CommonResult {

    private List<TDKScoreHomeList> list;
    private String titlePicUrl;

    public List<TDKScoreHomeList> getList() {
        return list;
    }

    public void setList(List<TDKScoreHomeList> list) {
        this.list = list;
    }

    public String getTitlePicUrl() {
        return titlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        this.titlePicUrl = titlePicUrl;
    }
}
