/*
 * Extends CommonResult with five separate lists of SearchNewItemBean results. Each list is
 * independent, with its own getter and setter.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SearchNewBean extends CommonResult {
    /**
     * All five lists start null and are never merged or cross-checked here. Callers reading list2
     * through list5 must handle null when a result set was not supplied.
     */
    private List<SearchNewItemBean> list;
    private List<SearchNewItemBean> list2;
    private List<SearchNewItemBean> list3;
    private List<SearchNewItemBean> list4;
    private List<SearchNewItemBean> list5;


    public List<SearchNewItemBean> getList() {
        return list;
    }

    public void setList(List<SearchNewItemBean> list) {
        this.list = list;
    }

    public List<SearchNewItemBean> getList2() {
        return list2;
    }

    public void setList2(List<SearchNewItemBean> list2) {
        this.list2 = list2;
    }

    public List<SearchNewItemBean> getList3() {
        return list3;
    }

    public void setList3(List<SearchNewItemBean> list3) {
        this.list3 = list3;
    }

    public List<SearchNewItemBean> getList4() {
        return list4;
    }

    public void setList4(List<SearchNewItemBean> list4) {
        this.list4 = list4;
    }

    public List<SearchNewItemBean> getList5() {
        return list5;
    }

    public void setList5(List<SearchNewItemBean> list5) {
        this.list5 = list5;
    }
}
