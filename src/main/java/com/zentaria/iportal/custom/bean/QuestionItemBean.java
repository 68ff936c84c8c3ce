/*
 * One question suggestion: its text and the id of its solution, an entry of TypeaheadBean's list;
 * Serializable, so it can go into an Intent or Bundle.
 */
package com.zentaria.iportal.custom.bean;

import java.io.Serializable;

public class QuestionItemBean implements Serializable {

    private String question;
    private String solutionId;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(String solutionId) {
        this.solutionId = solutionId;
    }

}
