/*
 * Result bean extending CommonResult with UpdateCnt as a string, list of ConcernUserBean entries
 * and list2 of HomeBeanSecondItem rows.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 查询关注的作者的更新文章接口
 */
public class ConcernBeanResult extends CommonResult {
    /**
     * The field name starts with a capital letter, while its accessors are getUpdateCnt and
     * setUpdateCnt.
     */
    private String UpdateCnt;
    private List<ConcernUserBean> list;
    private List<HomeBeanSecondItem> list2;

    public String getUpdateCnt() {
        return UpdateCnt;
    }

    public void setUpdateCnt(String updateCnt) {
        UpdateCnt = updateCnt;
    }

    public List<ConcernUserBean> getList() {
        return list;
    }

    public void setList(List<ConcernUserBean> list) {
        this.list = list;
    }

    public List<HomeBeanSecondItem> getList2() {
        return list2;
    }

    public void setList2(List<HomeBeanSecondItem> list2) {
        this.list2 = list2;
    }
}
