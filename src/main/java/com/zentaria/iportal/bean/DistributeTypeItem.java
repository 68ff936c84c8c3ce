/*
 * Pairs a description to show with the value it stands for, one option of a distribution type
 * list; both are plain Strings.
 */
package com.zentaria.iportal.bean;

public class DistributeTypeItem {

    private String typeDesc;
    private String typeValue;

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
