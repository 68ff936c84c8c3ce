/*
 * Holds a reply made of an isOK flag, a msg text and a list of ListDTO entries, each carrying one
 * orderId.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;
import java.util.List;

public class BrandGetUnfinishOrderListBean implements Serializable {

    /**
     * isOK is a string, not a boolean, and its accepted values are not checked here.
     */
    private String isOK;
    private String msg;
    private List<ListDTO> list;

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * ListDTO is a static nested class that is Serializable too, so its entries do not block
     * serializing the outer object.
     */
    public static class ListDTO implements Serializable {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

    }

}
