/*
 * Adds to CommonResult one FormSignTypeDetail per form type, which stays null until setList is
 * called.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Forms waiting to be signed, grouped by type (GetWaitSignTotalDResult).
 */
public class WaitSignListResult extends CommonResult {

    /**
     * Fixed at 1 for stable Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private List<FormSignTypeDetail> list;

    public List<FormSignTypeDetail> getList() {
        return list;
    }

    public void setList(List<FormSignTypeDetail> list) {
        this.list = list;
    }

}
