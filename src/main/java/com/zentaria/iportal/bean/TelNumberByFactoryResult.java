/*
 * Extends CommonResult with a list of TelNumberFactory entries, stored by reference and null until
 * set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class TelNumberByFactoryResult extends CommonResult {

    private List<TelNumberFactory> telFactory;

    public List<TelNumberFactory> getTelFactory() {
        return telFactory;
    }

    public void setTelFactory(List<TelNumberFactory> telFactory) {
        this.telFactory = telFactory;
    }
}
