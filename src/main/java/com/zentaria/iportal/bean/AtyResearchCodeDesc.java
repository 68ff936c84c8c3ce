/*
 * One code-list entry with its id, description text and surveyId, all strings; AtyResearch uses
 * this one type for both listLevel and listMarry.
 */
package com.zentaria.iportal.bean;

public class AtyResearchCodeDesc {

    private String codeDesc;
    private String id;
    private String surveyId;

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }
}
