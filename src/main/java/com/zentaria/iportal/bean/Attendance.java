/*
 * Holds one card record as two unparsed strings, a position and a time; the accessor names keep
 * the underscore, giving JavaBeans properties card_Position and card_Time.
 */
package com.zentaria.iportal.bean;

public class Attendance {

    private String card_Position;
    private String card_Time;

    public String getCard_Position() {
        return card_Position;
    }

    public void setCard_Position(String card_Position) {
        this.card_Position = card_Position;
    }

    public String getCard_Time() {
        return card_Time;
    }

    public void setCard_Time(String card_Time) {
        this.card_Time = card_Time;
    }
}
