package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;

/**
 * One line of the applicant's details; arrow marks a line chosen from a list.
 */
public class EssentialInformationBean implements Serializable {

    public EssentialInformationBean(String key, String value, boolean arrow) {
        this.key = key;
        this.value = value;
        this.arrow = arrow;
    }

    private String key;
    private String value;
    private boolean arrow;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

}
