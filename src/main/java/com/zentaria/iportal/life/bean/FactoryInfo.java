package com.zentaria.iportal.life.bean;

import java.io.Serializable;

/**
 * A factory (site): its id and name. getId/getCode and getName are the same values under other names.
 */
public class FactoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String factoryId;
    private String factoryName;

    public String getFactoryId() {
        return factoryId;
    }

    public String getId() {
        return factoryId;
    }

    public String getCode() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }
}
