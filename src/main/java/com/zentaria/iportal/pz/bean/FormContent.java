/*
 * Bundles one form's head lines, table title row and table rows together with a column count. The
 * lists are held by reference, and nothing checks that the title row or the rows agree with the
 * column count.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One form of the waiting-to-sign list: its head lines and its table.
 */
public class FormContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until it is set. Being an int, it needs no parsing, unlike the String counts
     * in the other replies.
     */
    private int column;
    private List<FormSignMain> signMains;
    /**
     * A single title row that sits beside all rows in signTableValues. It is null until set.
     */
    private FormSignTableTitle signTableTitle;
    private List<FormSignTableValue> signTableValues;

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<FormSignMain> getSignMains() {
        return signMains;
    }

    public void setSignMains(List<FormSignMain> signMains) {
        this.signMains = signMains;
    }

    public FormSignTableTitle getSignTableTitle() {
        return signTableTitle;
    }

    public void setSignTableTitle(FormSignTableTitle signTableTitle) {
        this.signTableTitle = signTableTitle;
    }

    public List<FormSignTableValue> getSignTableValues() {
        return signTableValues;
    }

    public void setSignTableValues(List<FormSignTableValue> signTableValues) {
        this.signTableValues = signTableValues;
    }

}
