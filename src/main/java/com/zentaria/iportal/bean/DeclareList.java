/*
 * Stores one declaration row as seven Strings filled in through its setters; nothing is validated,
 * so the ID card and account number arrive and leave exactly as text.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One bank card declaration of the record list (BankDeclare-DeclareList): the employee, the ID card,
 * the bank and account, the legal person (lp) and when it was declared.
 */
public class DeclareList implements Serializable {

    /**
     * Fixed so that a copy serialized earlier still matches this class; changing the type of a
     * field would stop such copies from restoring.
     */
    private static final long serialVersionUID = 1L;

    private String empNo;
    private String empName;
    private String empIdCard;
    private String bank;
    private String bankAccount;
    private String lp;
    /**
     * declareTime is plain text as sent; sorting or comparing rows by it needs parsing by the
     * reader.
     */
    private String declareTime;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpIdCard() {
        return empIdCard;
    }

    public void setEmpIdCard(String empIdCard) {
        this.empIdCard = empIdCard;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getLp() {
        return lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public String getDeclareTime() {
        return declareTime;
    }

    public void setDeclareTime(String declareTime) {
        this.declareTime = declareTime;
    }
}
