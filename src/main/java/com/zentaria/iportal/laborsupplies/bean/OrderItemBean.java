/*
 * Holds one order of the list with its goods groups as GoodsBean entries. OrderItemBean,
 * GoodsBean, GoodsDetailBean and GoodsDetailItemBean are all Serializable, so a whole order tree
 * can go through Java serialization. Every value is text that is stored and returned without
 * checks.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItemBean implements Serializable {

    private String id;
    private String orderId;
    /**
     * status and statusTxt are independent, so changing one does not update the other, and both
     * must be set when an order's state changes.
     */
    private String status;
    private String statusTxt;
    private String address;
    private String createTime;
    /**
     * totalNum and totalPrice are stored as sent rather than summed from list. They can disagree
     * with the goods lines, and nothing here notices.
     */
    private String totalNum;
    private String totalPrice;
    private String closeBy;
    private String closeReason;
    private List<GoodsBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCloseBy() {
        return closeBy;
    }

    public void setCloseBy(String closeBy) {
        this.closeBy = closeBy;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

}
