/*
 * Groups recharge entries under one month value: addMonth labels the group and recordList holds
 * its RechargeRecordItemBean entries.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeRecordListBean {

    private String addMonth;
    private List<RechargeRecordItemBean> recordList;

    public String getAddMonth() {
        return addMonth;
    }

    public void setAddMonth(String addMonth) {
        this.addMonth = addMonth;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean; null
     * until set.
     */
    public List<RechargeRecordItemBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RechargeRecordItemBean> recordList) {
        this.recordList = recordList;
    }
}
