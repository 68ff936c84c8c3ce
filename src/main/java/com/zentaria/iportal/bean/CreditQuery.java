/*
 * Carries three lists under the CommonResult status: ctt of CreditTtlTime, list of CreditQueryList
 * and list1 of CreditTargetList.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CreditQuery extends CommonResult {

    /**
     * Each list is set separately and may be null on its own; none is derived from another.
     */
    private List<CreditTtlTime> ctt;
    private List<CreditQueryList> list;
    private List<CreditTargetList> list1;

    public List<CreditTtlTime> getCtt() {
        return ctt;
    }

    public void setCtt(List<CreditTtlTime> ctt) {
        this.ctt = ctt;
    }

    public List<CreditQueryList> getList() {
        return list;
    }

    public void setList(List<CreditQueryList> list) {
        this.list = list;
    }

    public List<CreditTargetList> getList1() {
        return list1;
    }

    public void setList1(List<CreditTargetList> list1) {
        this.list1 = list1;
    }
}
