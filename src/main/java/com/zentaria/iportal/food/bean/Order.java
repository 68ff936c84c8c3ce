/*
 * Holds one errand order as it passes between screens, the server and payment. It carries
 * CommonResult's fields plus its id, number, theme, content, cost, employee number, type, status,
 * stars, time, phone, payment number and change history. orderId has no setter, so only the
 * constructors can set it. The five-argument constructor delegates to the four-argument one and
 * then adds the order number.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * An errand order. Also the payment order handed to the payment helper: orderId is the payment id.
 */
public class Order extends CommonResult {

    /**
     * Fixed after construction; it stays null when the no-argument constructor is used.
     */
    private String orderId;
    private String orderNO;
    private String theme;
    private String content;
    /**
     * Kept as text and passed on as given; nothing here checks that it is a number.
     */
    private String cost;
    private String empNo;
    private String type;
    private String status;
    private String stars;
    private String time;
    private String phone;
    private String aliPayNo;
    /**
     * History steps in the order of the list given; null until set.
     */
    private List<OrderChange> orderChanges;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAliPayNo() {
        return aliPayNo;
    }

    public void setAliPayNo(String aliPayNo) {
        this.aliPayNo = aliPayNo;
    }

    public List<OrderChange> getOrderChanges() {
        return orderChanges;
    }

    public void setOrderChanges(List<OrderChange> orderChanges) {
        this.orderChanges = orderChanges;
    }

    /**
     * Used when the fields are filled by setters, which leaves orderId null.
     */
    public Order() {
    }

    public Order(String orderId, String theme, String content, String cost) {
        this.orderId = orderId;
        this.theme = theme;
        this.content = content;
        this.cost = cost;
    }

    public Order(String orderId, String theme, String content, String cost, String orderNO) {
        // Delegating keeps the four shared fields assigned in one place.
        this(orderId, theme, content, cost);
        this.orderNO = orderNO;
    }
}
