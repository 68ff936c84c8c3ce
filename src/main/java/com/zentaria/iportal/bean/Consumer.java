/*
 * One consumption record: the amount, the point of sale and the time, each kept as a String.
 */
package com.zentaria.iportal.bean;

public class Consumer {

    /**
     * The amount is text, so adding records requires parsing first; joined as Strings, "12.50" and
     * "3" give "12.503".
     */
    private String consume_Amount;
    private String consume_Pos;
    private String consume_Time;

    public String getConsume_Amount() {
        return consume_Amount;
    }

    public void setConsume_Amount(String consume_Amount) {
        this.consume_Amount = consume_Amount;
    }

    public String getConsume_Pos() {
        return consume_Pos;
    }

    public void setConsume_Pos(String consume_Pos) {
        this.consume_Pos = consume_Pos;
    }

    public String getConsume_Time() {
        return consume_Time;
    }

    public void setConsume_Time(String consume_Time) {
        this.consume_Time = consume_Time;
    }
}
