package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One month of subsidy. The names are reused: name is the month, amount the send time, id the confirm time.
 */
public class SubsidyItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String amount;
    private String id;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
