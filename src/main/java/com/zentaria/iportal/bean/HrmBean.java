/*
 * Groups one HrmOne value and seven lists (six numbered Hrm lists and itemCfgList of
 * HrmTwoItemCfg) on top of what CommonResult carries. Every accessor only reads or writes its
 * field, so each part is null until its setter runs, and no list is copied or checked.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declared Serializable, but Java serialization also walks every list element, so HrmOne and each
 * element type must be serializable too, or writing an instance throws NotSerializableException.
 */
public class HrmBean extends CommonResult implements Serializable {

    private HrmOne hrmOne;
    private List<HrmSevenList> hrmSevenList;
    private List<HrmSixList> hrmSixList;
    private List<HrmFiveList> hrmFiveList;
    private List<HrmFourList> hrmFourList;
    private List<HrmThreeList> hrmThreeList;
    private List<HrmTwoList> hrmTwoList;

    /**
     * Holds HrmTwoItemCfg items and is a separate field from hrmTwoList; setting one leaves the
     * other unchanged.
     */
    private List<HrmTwoItemCfg> itemCfgList;

    public HrmOne getHrmOne() {
        return hrmOne;
    }

    public void setHrmOne(HrmOne hrmOne) {
        this.hrmOne = hrmOne;
    }

    public List<HrmSevenList> getHrmSevenList() {
        return hrmSevenList;
    }

    public void setHrmSevenList(List<HrmSevenList> hrmSevenList) {
        this.hrmSevenList = hrmSevenList;
    }

    public List<HrmSixList> getHrmSixList() {
        return hrmSixList;
    }

    public void setHrmSixList(List<HrmSixList> hrmSixList) {
        this.hrmSixList = hrmSixList;
    }

    public List<HrmFiveList> getHrmFiveList() {
        return hrmFiveList;
    }

    public void setHrmFiveList(List<HrmFiveList> hrmFiveList) {
        this.hrmFiveList = hrmFiveList;
    }

    public List<HrmFourList> getHrmFourList() {
        return hrmFourList;
    }

    public void setHrmFourList(List<HrmFourList> hrmFourList) {
        this.hrmFourList = hrmFourList;
    }

    public List<HrmThreeList> getHrmThreeList() {
        return hrmThreeList;
    }

    public void setHrmThreeList(List<HrmThreeList> hrmThreeList) {
        this.hrmThreeList = hrmThreeList;
    }

    public List<HrmTwoItemCfg> getItemCfgList() {
        return itemCfgList;
    }

    public void setItemCfgList(List<HrmTwoItemCfg> itemCfgList) {
        this.itemCfgList = itemCfgList;
    }

    public List<HrmTwoList> getHrmTwoList() {
        return hrmTwoList;
    }

    public void setHrmTwoList(List<HrmTwoList> hrmTwoList) {
        this.hrmTwoList = hrmTwoList;
    }


}
