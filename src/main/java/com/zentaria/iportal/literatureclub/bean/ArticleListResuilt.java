/*
 * Result bean extending CommonResult with one extra field, a list of HomeBeanSecondItem rows,
 * behind a plain getter and setter.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 查询指定主题的文章列表接口
 */
public class ArticleListResuilt extends CommonResult {
    List<HomeBeanSecondItem> list;

    public List<HomeBeanSecondItem> getList() {
        return list;
    }

    public void setList(List<HomeBeanSecondItem> list) {
        this.list = list;
    }
}
