/*
 * CommonResult carrying a list of RankLevelItem; the getter returns the stored list, which is null
 * until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WorkPlanRankLevelResult extends CommonResult {
    private List<RankLevelItem> list;

    public List<RankLevelItem> getList() {
        return list;
    }

    public void setList(List<RankLevelItem> list) {
        this.list = list;
    }
}
