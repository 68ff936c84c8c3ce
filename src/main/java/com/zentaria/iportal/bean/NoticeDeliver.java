/*
 * Extends CommonResult with a list of NoticeDeliverDetail entries, stored by reference and null
 * until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class NoticeDeliver extends CommonResult {

    private List<NoticeDeliverDetail> detailList;

    public List<NoticeDeliverDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<NoticeDeliverDetail> detailList) {
        this.detailList = detailList;
    }
}
