/*
 * Extends CommonResult with three lists for the residence page: BaseItem codes, DormInfo buildings
 * and DormFlowItem process steps.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeResideBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<BaseItem> baseList;//基础CODE
    private List<DormInfo> itemList;//入住栋舍
    /**
     * Steps keep whatever order the list was built in; nothing here sorts or numbers them.
     */
    private List<DormFlowItem> flowList;//办理流程

    public List<BaseItem> getBaseList() {
        return baseList;
    }

    public void setBaseList(List<BaseItem> baseList) {
        this.baseList = baseList;
    }

    public List<DormInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<DormInfo> itemList) {
        this.itemList = itemList;
    }

    public List<DormFlowItem> getFlowList() {
        return flowList;
    }

    public void setFlowList(List<DormFlowItem> flowList) {
        this.flowList = flowList;
    }
}
