package com.zentaria.iportal.module.bean;

/**
 * One option of a select field of a module form: the text shown and the value stored in the form.
 */
public class SubmitOptionItem {

    private String txt;
    private String val;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
