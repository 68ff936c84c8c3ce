/*
 * Extends CommonResult with two text fields, pro4 and pro5, each stored exactly as set, with no
 * parsing or checks.
 */
package com.zentaria.iportal.bean;

public class SalaryConfirmResult extends CommonResult {

    private String pro4;
    private String pro5;

    public String getPro4() {
        return pro4;
    }

    public void setPro4(String pro4) {
        this.pro4 = pro4;
    }

    public String getPro5() {
        return pro5;
    }

    public void setPro5(String pro5) {
        this.pro5 = pro5;
    }
}
