/*
 * Pairs a list of GridViewItemInfo entries with a single GridViewItemInfo; the two fields are set
 * separately and nothing ties the single item to the list.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AllFunctionsViewItemInfo {
    private List<GridViewItemInfo> list;

    public List<GridViewItemInfo> getList() {
        return list;
    }

    public void setList(List<GridViewItemInfo> list) {
        this.list = list;
    }

    private GridViewItemInfo gridViewItemInfo;

    public GridViewItemInfo getGridViewItemInfo() {
        return gridViewItemInfo;
    }

    public void setGridViewItemInfo(GridViewItemInfo gridViewItemInfo) {
        this.gridViewItemInfo = gridViewItemInfo;
    }
}
