/*
 * Serializable value for one factory entry: an id, a description string and an IsDefault flag held
 * as text, each behind a plain getter and setter.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

public class MarketFactory implements Serializable {
    private String Id;
    private String CodeDesc1;
    private String IsDefault;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCodeDesc1() {
        return CodeDesc1;
    }

    public void setCodeDesc1(String codeDesc1) {
        CodeDesc1 = codeDesc1;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }
}
