/*
 * One money entry with a date, an amount and a type name, all plain strings; nothing here parses
 * the date or the amount.
 */
package com.zentaria.iportal.bean;

public class IntegralSignMoneyInfo {

    private String date;
    private String money;
    private String typeName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
