/*
 * One entry of the factorys list with string ID, name and order; order is text, so compared as
 * strings "10" sorts before "9" unless it is parsed first.
 */
package com.zentaria.iportal.bean;

public class IWantRecommandRewardsFactory {

    private String ID;
    private String name;
    private String order;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
