/*
 * A CommonResult that carries two lists: one of QuestionTypeBean and one of QuestionCategoryBean.
 */
package com.zentaria.iportal.heart.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class QuestionBean extends CommonResult {
    private List<QuestionTypeBean> list;
    /**
     * Separate from list and filled only through setList2.
     */
    private List<QuestionCategoryBean> list2;

    public List<QuestionTypeBean> getList() {
        return list;
    }

    public void setList(List<QuestionTypeBean> list) {
        this.list = list;
    }

    public List<QuestionCategoryBean> getList2() {
        return list2;
    }

    public void setList2(List<QuestionCategoryBean> list2) {
        this.list2 = list2;
    }

}
