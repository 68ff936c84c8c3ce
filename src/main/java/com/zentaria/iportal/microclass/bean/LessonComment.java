/*
 * Wraps a CommonResult response with a list of LessonCommentList entries; getList returns null
 * until setList runs.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LessonComment extends CommonResult {

    private List<LessonCommentList> list;

    public List<LessonCommentList> getList() {
        return list;
    }

    public void setList(List<LessonCommentList> list) {
        this.list = list;
    }
}
