/*
 * Holds one line of the deposit record as three strings (name, date and amount) with plain getters
 * and setters; DepositResult keeps a list of these.
 */
package com.zentaria.iportal.food.bean;

/**
 * One line of the deposit record.
 */
public class DepositEntry {

    private String name;
    private String date;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
