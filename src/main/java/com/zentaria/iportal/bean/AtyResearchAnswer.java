/*
 * One survey question: its text and ids, flags kept as strings, and its options as a list of
 * AtyResearchAnswerList.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AtyResearchAnswer {

    private String checkType;
    /**
     * list and optionNum are set separately and nothing here derives one from the other, so a
     * count taken from optionNum may differ from list.size().
     */
    private List<AtyResearchAnswerList> list;
    private String question;
    private String questionId;
    /**
     * factor, isImportant, optionNum and typeId are all text; a numeric use such as comparing
     * optionNum needs parsing first, and null handling when the key is absent.
     */
    private String factor;
    private String isImportant;
    private String optionNum;
    private String typeId;

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public List<AtyResearchAnswerList> getList() {
        return list;
    }

    public void setList(List<AtyResearchAnswerList> list) {
        this.list = list;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(String isImportant) {
        this.isImportant = isImportant;
    }

    public String getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(String optionNum) {
        this.optionNum = optionNum;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
