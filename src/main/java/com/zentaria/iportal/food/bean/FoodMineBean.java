/*
 * Adds to CommonResult the numbers shown on the food mine page. Each is stored as a String, so the
 * reply's text is kept exactly as given and nothing is parsed or checked here.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Counts of the food "mine" page, kept as text.
 */
public class FoodMineBean extends CommonResult {

    private String ticket;
    private String money;
    private String fav;
    /**
     * msgCount has only a setter; the other seven fields each have a getter and a setter.
     */
    private String msgCount;
    private String unPaid;
    private String unUsed;
    private String comment;
    private String refund;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getUnPaid() {
        return unPaid;
    }

    public void setUnPaid(String unPaid) {
        this.unPaid = unPaid;
    }

    public String getUnUsed() {
        return unUsed;
    }

    public void setUnUsed(String unUsed) {
        this.unUsed = unUsed;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }
}
