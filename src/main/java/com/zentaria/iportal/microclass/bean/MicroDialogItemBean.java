/*
 * Holds one phase of the micro-class dialog: a label, the phase number and name, whether it is the
 * chosen phase, and the packages listed under it as MicroDialogListBean entries.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A phase of the micro-class dialog with its packages. phaseFlag marks the chosen one.
 */
public class MicroDialogItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemName;
    private String phaseNo;
    private String phaseName;
    /**
     * This is a plain boolean, so it is false until set. Its getter is named isPhaseFlag, as bean
     * naming gives for a boolean.
     */
    private boolean phaseFlag;
    /**
     * Stays null until set, since no empty list is made here, so a reader must check for null
     * before looping.
     */
    private List<MicroDialogListBean> list;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPhaseNo() {
        return phaseNo;
    }

    public void setPhaseNo(String phaseNo) {
        this.phaseNo = phaseNo;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public boolean isPhaseFlag() {
        return phaseFlag;
    }

    public void setPhaseFlag(boolean phaseFlag) {
        this.phaseFlag = phaseFlag;
    }

    public List<MicroDialogListBean> getList() {
        return list;
    }

    public void setList(List<MicroDialogListBean> list) {
        this.list = list;
    }
}
