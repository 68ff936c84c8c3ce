package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;

/**
 * One option of a choice popup: the text shown, its value, and whether it is chosen.
 */
public class OpitonsPopBean implements Serializable {

    public OpitonsPopBean(String key, String value, boolean select) {
        this.key = key;
        this.value = value;
        this.select = select;
    }

    private String key;
    private String value;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
