/*
 * Serializable data holder for a response that carries a status text, a message and a list of
 * entries about unfinished orders. Each ListDTO entry holds employee, order, reason, color, time
 * and extra fields, all as plain strings. Both classes only store and return values and do no
 * parsing or validation. Every field stays null until its setter is called.
 */
package com.zentaria.iportal.cashpayment.othercategories.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnfinishOrderListBean implements Serializable {

    /**
     * The status is text rather than a boolean, so callers must compare it as a string.
     */
    private String isOK;
    private String msg;
    /**
     * getList hands back the stored reference itself, so any change made through it changes this
     * bean.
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
     * The nested class is Serializable as well, which is needed for the outer bean and its list to
     * serialize together.
     */
    public static class ListDTO implements Serializable{

        /**
         * This field is capitalized while its accessors are getEmpNo and setEmpNo.
         */
        private String EmpNo;
        private String orderId;
        private String orderInfo;
        private String unfinishReason;
        /**
         * The color is kept as raw text; nothing here checks its format.
         */
        private String unfinishColor;
        private String empName;
        private String applyTime;
        private String eventkeystone;
        private String menuId;
        /**
         * dallar is held as a String, and no numeric conversion happens here.
         */
        private String dallar;
        /**
         * extraParam is stored as one opaque string with no structure imposed on it.
         */
        private String extraParam;

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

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

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getEventkeystone() {
            return eventkeystone;
        }

        public void setEventkeystone(String eventkeystone) {
            this.eventkeystone = eventkeystone;
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getDallar() {
            return dallar;
        }

        public void setDallar(String dallar) {
            this.dallar = dallar;
        }

        public String getExtraParam() {
            return extraParam;
        }

        public void setExtraParam(String extraParam) {
            this.extraParam = extraParam;
        }
    }
}
