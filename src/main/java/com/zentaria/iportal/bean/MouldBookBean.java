package com.zentaria.iportal.bean;

import java.util.List;

/**
 * The calendar of one month for a sheet (AtyMouldBook): its days and, in remarks, the address of
 * the image shown under it. Status and message come from CommonResult.
 */
public class MouldBookBean extends CommonResult {

    private String remarks;
    private List<MouldBookItemBean> list;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<MouldBookItemBean> getList() {
        return list;
    }

    public void setList(List<MouldBookItemBean> list) {
        this.list = list;
    }
}
