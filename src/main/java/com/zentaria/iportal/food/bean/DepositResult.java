/*
 * Adds to CommonResult the remaining balance as text and the record as DepositEntry lines; each
 * field is null until its setter is called.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Deposit balance and its record.
 */
public class DepositResult extends CommonResult {

    private String residue;
    private List<DepositEntry> deposits;

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public List<DepositEntry> getDeposits() {
        return deposits;
    }

    public void setDeposits(List<DepositEntry> deposits) {
        this.deposits = deposits;
    }
}
