/*
 * Wraps a list of QuestionnaireSurveyInfo on top of CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class QuestionnaireSurveyResult extends CommonResult {

    /**
     * The accessors keep the field's _list suffix; the getter returns the stored list, which is
     * null until set.
     */
    private List<QuestionnaireSurveyInfo> questionnaireSurveyInfo_list;

    public List<QuestionnaireSurveyInfo> getQuestionnaireSurveyInfo_list() {
        return questionnaireSurveyInfo_list;
    }

    public void setQuestionnaireSurveyInfo_list(List<QuestionnaireSurveyInfo> questionnaireSurveyInfo_list) {
        this.questionnaireSurveyInfo_list = questionnaireSurveyInfo_list;
    }
}
