/*
 * Extends CommonResult with a list of MyIdeaMessageInfo entries, which is null until setList is
 * called.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MyIdea extends CommonResult {

    private List<MyIdeaMessageInfo> list;

    public List<MyIdeaMessageInfo> getList() {
        return list;
    }

    public void setList(List<MyIdeaMessageInfo> list) {
        this.list = list;
    }
}
