/*
 * One row of the IntegralSignInfo list: a name, a rank and a sumMoney, all strings, so ordering by
 * rank as text puts "10" before "2".
 */
package com.zentaria.iportal.bean;

public class IntegralSignItem {

    private String name;
    private String rank;
    private String sumMoney;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }
}
