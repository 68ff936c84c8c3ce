/*
 * Nests AllFunctionsViewItemInfo groups in one list, and also holds a flat GridViewItemInfo list
 * and one GridViewItemInfo. The three fields are set separately, and no method keeps them in step.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AllHomeMenu {
    private List<AllFunctionsViewItemInfo> list;

    public List<AllFunctionsViewItemInfo> getList() {
        return list;
    }

    public void setList(List<AllFunctionsViewItemInfo> list) {
        this.list = list;
    }

    /**
     * Independent of list: holds grid items directly rather than through groups.
     */
    private List<GridViewItemInfo>gridViewItemInfos;

    private GridViewItemInfo gridViewItemInfo;

    public List<GridViewItemInfo> getGridViewItemInfos() {
        return gridViewItemInfos;
    }

    public void setGridViewItemInfos(List<GridViewItemInfo> gridViewItemInfos) {
        this.gridViewItemInfos = gridViewItemInfos;
    }

    public GridViewItemInfo getGridViewItemInfo() {
        return gridViewItemInfo;
    }

    public void setGridViewItemInfo(GridViewItemInfo gridViewItemInfo) {
        this.gridViewItemInfo = gridViewItemInfo;
    }

}
