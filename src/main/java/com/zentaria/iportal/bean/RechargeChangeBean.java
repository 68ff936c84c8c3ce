/*
 * Adds to CommonResult a title, a linkTo string and a list of RechargeChangeListBean entries.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeChangeBean extends CommonResult {

    private String linkTo;
    /**
     * getList returns the stored list itself, and setList keeps the given reference, so the caller
     * and this bean share one list.
     */
    private List<RechargeChangeListBean> list;
    private String title;

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public List<RechargeChangeListBean> getList() {
        return list;
    }

    public void setList(List<RechargeChangeListBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
