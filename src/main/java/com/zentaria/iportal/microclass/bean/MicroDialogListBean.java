/*
 * Holds one package inside a dialog phase: a label, the package number and name, and whether it is
 * the chosen package. A MicroDialogItemBean keeps a list of these.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A package of a phase. packageFlag marks the chosen one.
 */
public class MicroDialogListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemName;
    private String packageNo;
    private String packageName;
    /**
     * False until set, so a package counts as not chosen unless the setter marks it.
     */
    private boolean packageFlag;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isPackageFlag() {
        return packageFlag;
    }

    public void setPackageFlag(boolean packageFlag) {
        this.packageFlag = packageFlag;
    }
}
