/*
 * Adds to CommonResult a status string and a list of DetailItem2 lines.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * Subsidy detail: its lines and a status ("0" not confirmed yet).
 */
public class SubsidyBean extends CommonResult {

    /**
     * Compared only as text; the bean does not restrict which strings may be set.
     */
    private String status;
    /**
     * Stored by reference and null until set, so callers must check before looping.
     */
    private List<DetailItem2> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DetailItem2> getList() {
        return list;
    }

    public void setList(List<DetailItem2> list) {
        this.list = list;
    }
}
