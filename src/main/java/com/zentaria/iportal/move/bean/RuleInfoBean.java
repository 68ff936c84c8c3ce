/*
 * Serializable time-window rule holding a start and end time plus two flags, each paired with a
 * color, all as strings.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

public class RuleInfoBean implements Serializable {
    /**
     * startTime : 12:00:00
     * endTime : 12:00:00
     * isOutCard : true
     * isOutCardColor : #000
     * isNeedFace : true
     * isNeedFaceColor : #000
     */

    private String startTime;
    /**
     * Text in the same form as startTime; nothing in this class checks that it comes after the
     * start.
     */
    private String endTime;
    /**
     * Each flag has its own color string beside it, so a flag and its display color travel
     * together; none of the values is parsed here.
     */
    private String isOutCard;
    private String isOutCardColor;
    private String isNeedFace;
    private String isNeedFaceColor;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsOutCard() {
        return isOutCard;
    }

    public void setIsOutCard(String isOutCard) {
        this.isOutCard = isOutCard;
    }

    public String getIsOutCardColor() {
        return isOutCardColor;
    }

    public void setIsOutCardColor(String isOutCardColor) {
        this.isOutCardColor = isOutCardColor;
    }

    public String getIsNeedFace() {
        return isNeedFace;
    }

    public void setIsNeedFace(String isNeedFace) {
        this.isNeedFace = isNeedFace;
    }

    public String getIsNeedFaceColor() {
        return isNeedFaceColor;
    }

    public void setIsNeedFaceColor(String isNeedFaceColor) {
        this.isNeedFaceColor = isNeedFaceColor;
    }
}
