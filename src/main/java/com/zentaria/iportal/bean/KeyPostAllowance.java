/*
 * Result built on CommonResult that wraps a list of KeyPostAllowanceInfo rows, stored by reference
 * and null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class KeyPostAllowance extends CommonResult {

    private List<KeyPostAllowanceInfo> keyPostAllowanceInfos;

    public List<KeyPostAllowanceInfo> getKeyPostAllowanceInfos() {
        return keyPostAllowanceInfos;
    }

    public void setKeyPostAllowanceInfos(List<KeyPostAllowanceInfo> keyPostAllowanceInfos) {
        this.keyPostAllowanceInfos = keyPostAllowanceInfos;
    }
}
