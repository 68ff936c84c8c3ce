/*
 * Its one value is written by setSenseTypeItem and read back by getName.
 */
package com.zentaria.iportal.safe.bean;

/**
 * A police knowledge type.
 */
public class PoliceNousTypeItem2 {

    private String name;

    public String getName() {
        return name;
    }

    public void setSenseTypeItem(String name) {
        this.name = name;
    }
}
