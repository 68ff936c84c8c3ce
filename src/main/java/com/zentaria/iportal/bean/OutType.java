/*
 * Pairs an id string with a type string; toString renders both, e.g. new OutType("1", "A") prints
 * OutType{outTypeId='1', outType='A'}.
 */
package com.zentaria.iportal.bean;

/**
 * describe: 智器外出种类
 */
public class OutType {
    private String  outTypeId;
    private String  outType;

    /**
     * This is the only constructor, so every instance must be built with both values supplied,
     * though either can later be replaced by its setter.
     */
    public OutType(String outTypeId, String outType) {
        this.outTypeId = outTypeId;
        this.outType = outType;
    }

    public String getOutTypeId() {
        return outTypeId;
    }

    public void setOutTypeId(String outTypeId) {
        this.outTypeId = outTypeId;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    @Override
    public String toString() {
        return "OutType{" +
                "outTypeId='" + outTypeId + '\'' +
                ", outType='" + outType + '\'' +
                '}';
    }
}
