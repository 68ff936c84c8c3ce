/*
 * Wraps a list of PerformanceInfo on top of CommonResult; the getter returns the stored list
 * itself, which is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class PerformanceInfoList extends CommonResult {

    /**
     * The field name has a lower-case l, and both accessors follow that spelling.
     */
    private List<PerformanceInfo> performanceInfolist;

    public List<PerformanceInfo> getPerformanceInfolist() {
        return performanceInfolist;
    }

    public void setPerformanceInfolist(List<PerformanceInfo> performanceInfolist) {
        this.performanceInfolist = performanceInfolist;
    }
}
