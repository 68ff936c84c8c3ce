/*
 * Extends CommonResult with the rows of a shoe query as ShoeQueryResultDetail objects; the list is
 * stored by reference and stays null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ShoeQueryResult extends CommonResult {

    private List<ShoeQueryResultDetail> shoeQueryResultList;

    public List<ShoeQueryResultDetail> getShoeQueryResultList() {
        return shoeQueryResultList;
    }

    public void setShoeQueryResultList(List<ShoeQueryResultDetail> shoeQueryResultList) {
        this.shoeQueryResultList = shoeQueryResultList;
    }
}
