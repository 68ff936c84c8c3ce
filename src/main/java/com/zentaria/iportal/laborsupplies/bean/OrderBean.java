/*
 * Wraps the order-list reply as CommonResult's fields plus a list of OrderItemBean rows, which is
 * null until set.
 */
package com.zentaria.iportal.laborsupplies.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class OrderBean extends CommonResult {

    private List<OrderItemBean> list;

    public List<OrderItemBean> getList() {
        return list;
    }

    public void setList(List<OrderItemBean> list) {
        this.list = list;
    }

}
