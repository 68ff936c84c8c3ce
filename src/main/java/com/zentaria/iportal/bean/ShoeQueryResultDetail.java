/*
 * Carries one row of a shoe query result as thirteen String properties. Each has a plain getter
 * and setter with no checks, so whatever text the source supplies, including null, passes through
 * unchanged. It is the element type held in ShoeQueryResult's list.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Serializable, so a row can be handed between components as a Java-serialized value; every field
 * is a String, which keeps that working, and any field added must be serializable too.
 */
public class ShoeQueryResultDetail implements Serializable {

    private String shoeAddress;
    private String shoeBoxMap;
    private String shoeBoxWay;
    private String shoeDepartment;
    /**
     * The start and end day values are text, not dates; nothing here parses them or checks that
     * shoeStartDays comes before shoeEndDays, so callers that compare them must parse first.
     */
    private String shoeEndDays;
    private String shoeFloorNumber;
    private String shoeKeyBorrow;
    private String shoeLockType;
    /**
     * shoeNumber and shoeOldNumber are stored separately and never linked; setting one leaves the
     * other as it was.
     */
    private String shoeNumber;
    private String shoeOldNumber;
    private String shoeRowsNumber;
    private String shoeStartDays;
    private String shoeState;

    public String getShoeAddress() {
        return shoeAddress;
    }

    public void setShoeAddress(String shoeAddress) {
        this.shoeAddress = shoeAddress;
    }

    public String getShoeBoxMap() {
        return shoeBoxMap;
    }

    public void setShoeBoxMap(String shoeBoxMap) {
        this.shoeBoxMap = shoeBoxMap;
    }

    public String getShoeBoxWay() {
        return shoeBoxWay;
    }

    public void setShoeBoxWay(String shoeBoxWay) {
        this.shoeBoxWay = shoeBoxWay;
    }

    public String getShoeDepartment() {
        return shoeDepartment;
    }

    public void setShoeDepartment(String shoeDepartment) {
        this.shoeDepartment = shoeDepartment;
    }

    public String getShoeEndDays() {
        return shoeEndDays;
    }

    public void setShoeEndDays(String shoeEndDays) {
        this.shoeEndDays = shoeEndDays;
    }

    public String getShoeFloorNumber() {
        return shoeFloorNumber;
    }

    public void setShoeFloorNumber(String shoeFloorNumber) {
        this.shoeFloorNumber = shoeFloorNumber;
    }

    public String getShoeKeyBorrow() {
        return shoeKeyBorrow;
    }

    public void setShoeKeyBorrow(String shoeKeyBorrow) {
        this.shoeKeyBorrow = shoeKeyBorrow;
    }

    public String getShoeLockType() {
        return shoeLockType;
    }

    public void setShoeLockType(String shoeLockType) {
        this.shoeLockType = shoeLockType;
    }

    public String getShoeNumber() {
        return shoeNumber;
    }

    public void setShoeNumber(String shoeNumber) {
        this.shoeNumber = shoeNumber;
    }

    public String getShoeOldNumber() {
        return shoeOldNumber;
    }

    public void setShoeOldNumber(String shoeOldNumber) {
        this.shoeOldNumber = shoeOldNumber;
    }

    public String getShoeRowsNumber() {
        return shoeRowsNumber;
    }

    public void setShoeRowsNumber(String shoeRowsNumber) {
        this.shoeRowsNumber = shoeRowsNumber;
    }

    public String getShoeStartDays() {
        return shoeStartDays;
    }

    public void setShoeStartDays(String shoeStartDays) {
        this.shoeStartDays = shoeStartDays;
    }

    public String getShoeState() {
        return shoeState;
    }

    public void setShoeState(String shoeState) {
        this.shoeState = shoeState;
    }
}
