/*
 * One survey entry of four strings (an employee number, a survey id, a survey name and a linkTo
 * string), each passed through its accessors unchanged.
 */
package com.zentaria.iportal.bean;

public class QuestionnaireSurveyInfo {

    private String empNumber;
    /**
     * linkTo is stored as plain text; nothing here checks it or builds it from surveyID.
     */
    private String linkTo;
    private String surveyID;
    private String surveyName;

    public String getEmpNumber() {
        return empNumber;
    }

    public void setEmpNumber(String empNumber) {
        this.empNumber = empNumber;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public String getSurveyID() {
        return surveyID;
    }

    public void setSurveyID(String surveyID) {
        this.surveyID = surveyID;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }
}
