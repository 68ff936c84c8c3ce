/*
 * Wraps a list of Questionnaire on top of CommonResult; the getter returns the stored list, which
 * is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class QuestionnaireList extends CommonResult {

    private List<Questionnaire> list;

    public List<Questionnaire> getList() {
        return list;
    }

    public void setList(List<Questionnaire> list) {
        this.list = list;
    }
}
