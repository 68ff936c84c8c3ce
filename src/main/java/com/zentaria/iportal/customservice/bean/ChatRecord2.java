package com.zentaria.iportal.customservice.bean;

import java.io.Serializable;

/**
 * An entry of the customer-service bottom menu: its icon (payload, a drawable resource), its
 * label (question), and what a tap does: answer "PICTURE" picks a photo, otherwise semantic names
 * the activity class to open.
 */
public class ChatRecord2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private int payload;
    private String question;
    private String answer;
    private String semantic;

    public int getPayload() {
        return payload;
    }

    public void setPayload(int payload) {
        this.payload = payload;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSemantic() {
        return semantic;
    }

    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }
}
