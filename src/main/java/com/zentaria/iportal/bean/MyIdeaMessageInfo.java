/*
 * Holds one question and its answer as six independent Strings with plain accessors. Nothing ties
 * answer to answerdate, or content to questionDate, so either pair may be null while the other is
 * set.
 */
package com.zentaria.iportal.bean;

public class MyIdeaMessageInfo {

    private String answer;
    private String answerdate;
    private String content;
    private String questionDate;
    /**
     * status is free text; no values are defined or checked here.
     */
    private String status;
    private String subject;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerdate() {
        return answerdate;
    }

    public void setAnswerdate(String answerdate) {
        this.answerdate = answerdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionDate() {
        return questionDate;
    }

    public void setQuestionDate(String questionDate) {
        this.questionDate = questionDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
