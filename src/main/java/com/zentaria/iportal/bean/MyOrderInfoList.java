/*
 * Extends CommonResult with a list of OrderInfo entries, which is null until setOrderInfos is
 * called.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MyOrderInfoList extends CommonResult {

    private List<OrderInfo> orderInfos;

    public List<OrderInfo> getOrderInfos() {
        return orderInfos;
    }

    public void setOrderInfos(List<OrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
    }
}
