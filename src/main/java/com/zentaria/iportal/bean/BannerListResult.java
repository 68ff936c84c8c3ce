/*
 * Pairs the CommonResult status with a list of BannerDetail entries, which stays null until
 * setList runs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BannerListResult extends CommonResult {

    private List<BannerDetail> list;

    public List<BannerDetail> getList() {
        return list;
    }

    public void setList(List<BannerDetail> list) {
        this.list = list;
    }
}
