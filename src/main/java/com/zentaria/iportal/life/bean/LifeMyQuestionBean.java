/*
 * Extends CommonResult with a single list of IdeaResultItem entries, stored and returned by
 * reference without copying or null checks.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeMyQuestionBean extends CommonResult {

    private static final long serialVersionUID = 1L;
    private List<IdeaResultItem> list;

    public List<IdeaResultItem> getList() {
        return list;
    }

    public void setList(List<IdeaResultItem> list) {
        this.list = list;
    }
}
