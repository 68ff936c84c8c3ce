/*
 * Response model extending CommonResult that returns search hits in two lists, users in list and
 * articles in list2. Each list is read separately and may be null.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SearchBeanResult extends CommonResult {


    /**
     * The two lists are separate and independent, so one can be empty while the other has results.
     */
    private List<SearchUserBean> list;         //用户
    private List<SearchArticleBean> list2;     //文章列表

    public List<SearchUserBean> getList() {
        return list;
    }

    public void setList(List<SearchUserBean> list) {
        this.list = list;
    }

    public List<SearchArticleBean> getList2() {
        return list2;
    }

    public void setList2(List<SearchArticleBean> list2) {
        this.list2 = list2;
    }
}
