/*
 * A CommonResult carrying a confirmation status, a confirmation date and a list of ClothChangeItem
 * entries. confirmDate can be set, but the class declares no getter for it, while confirmStatus
 * and list have both.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeClothesChangeMsg extends CommonResult {

    private String confirmStatus;
    private String confirmDate;
    private List<ClothChangeItem> list;

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public List<ClothChangeItem> getList() {
        return list;
    }

    public void setList(List<ClothChangeItem> list) {
        this.list = list;
    }
}
