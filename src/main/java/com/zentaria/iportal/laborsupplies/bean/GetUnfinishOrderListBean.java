/*
 * Holds a reply made of the status pair isOK and msg plus a list of ListDTO rows, each row being a
 * set of text fields that includes orderId. Both the outer class and the row class are
 * Serializable. The row class needs this too, because serializing the outer object also writes
 * every row in its list.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnfinishOrderListBean implements Serializable {

    private String isOK;
    private String msg;
    /**
     * Stays null when the reply has no list, and getList returns that null rather than an empty
     * list.
     */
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
     * The class is static, so a row can be created without an enclosing instance. It implements
     * Serializable so that serializing a list holding rows does not throw
     * NotSerializableException.
     */
    public static class ListDTO implements Serializable {

        private String orderId;
        private String orderInfo;
        private String unfinishReason;
        /**
         * unfinishColor is kept as whatever text the server sends, and nothing here parses or
         * checks its format.
         */
        private String unfinishColor;
        private String menuId;
        /**
         * eventkeystone and dallar are plain text fields with no checks, and each is null until
         * set.
         */
        private String eventkeystone;
        private String dallar;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getUnfinishReason() {
            return unfinishReason;
        }

        public void setUnfinishReason(String unfinishReason) {
            this.unfinishReason = unfinishReason;
        }

        public String getUnfinishColor() {
            return unfinishColor;
        }

        public void setUnfinishColor(String unfinishColor) {
            this.unfinishColor = unfinishColor;
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getEventkeystone() {
            return eventkeystone;
        }

        public void setEventkeystone(String eventkeystone) {
            this.eventkeystone = eventkeystone;
        }

        public String getDallar() {
            return dallar;
        }

        public void setDallar(String dallar) {
            this.dallar = dallar;
        }

    }

}
