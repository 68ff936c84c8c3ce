/*
 * Extends CommonResult with a list of RewardDetail rows, returned by reference and null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RewardInfoResult extends CommonResult {

    private List<RewardDetail> list;

    public List<RewardDetail> getList() {
        return list;
    }

    public void setList(List<RewardDetail> list) {
        this.list = list;
    }
}
