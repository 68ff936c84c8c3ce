/*
 * Holds one row as plain strings: id, empNo, a kinshipVal and kinshipText pair, and itemCtrl. It
 * is Serializable, carries no JSON annotations, and every field stays null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * 四、关系成员列表
 */
public class HrmFourList implements Serializable {


    private  String id;

    private  String empNo;

    /**
     * kinshipVal and kinshipText are separate fields; setting one leaves the other as it was.
     */
    private  String kinshipVal;

    private String kinshipText;
    private String itemCtrl;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getKinshipVal() {
        return kinshipVal;
    }

    public void setKinshipVal(String kinshipVal) {
        this.kinshipVal = kinshipVal;
    }

    public String getKinshipText() {
        return kinshipText;
    }

    public void setKinshipText(String kinshipText) {
        this.kinshipText = kinshipText;
    }

    public String getItemCtrl() {
        return itemCtrl;
    }

    public void setItemCtrl(String itemCtrl) {
        this.itemCtrl = itemCtrl;
    }

}
