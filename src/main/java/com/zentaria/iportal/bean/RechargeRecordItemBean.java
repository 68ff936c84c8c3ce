/*
 * Holds one recharge record entry as six text fields, each read and written only through its own
 * getter and setter pair.
 */
package com.zentaria.iportal.bean;

public class RechargeRecordItemBean {

    /**
     * addDay and addWeeks are separate strings with no link kept between them, so setting one
     * never updates the other.
     */
    private String addDay;
    private String addWeeks;
    private String desc;
    private String imgUrl;
    /**
     * payCost is text, so any amount arithmetic must parse it first; until a setter runs, every
     * field here is null.
     */
    private String payCost;
    private String status;

    public String getAddDay() {
        return addDay;
    }

    public void setAddDay(String addDay) {
        this.addDay = addDay;
    }

    public String getAddWeeks() {
        return addWeeks;
    }

    public void setAddWeeks(String addWeeks) {
        this.addWeeks = addWeeks;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPayCost() {
        return payCost;
    }

    public void setPayCost(String payCost) {
        this.payCost = payCost;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
