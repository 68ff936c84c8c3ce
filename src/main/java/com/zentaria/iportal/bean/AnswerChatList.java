/*
 * Holds one chat entry: a boolean flag, an AutoAnswerResult and a question string, each filled
 * separately by callers.
 */
package com.zentaria.iportal.bean;

public class AnswerChatList {

    private boolean isAnswer;
    private AutoAnswerResult answerResult;
    private String question;

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * The accessors are named setAnswer and isAnswer, so JavaBeans naming derives the boolean
     * property answer rather than isAnswer.
     */
    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public AutoAnswerResult getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(AutoAnswerResult answerResult) {
        this.answerResult = answerResult;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
