package com.zentaria.iportal.bean;

/**
 * One entry of a turntable's award list: background colour, name, number, picture and id, all held
 * as Strings with no checks.
 */
public class LuckyTurntableAwardInfo {

    private String awardBgColor;
    private String awardName;
    /**
     * awardNum is text, not a number; callers that count or compare with it must parse it first.
     */
    private String awardNum;
    private String awardPic;
    private String id;

    public String getAwardBgColor() {
        return awardBgColor;
    }

    public void setAwardBgColor(String awardBgColor) {
        this.awardBgColor = awardBgColor;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(String awardNum) {
        this.awardNum = awardNum;
    }

    public String getAwardPic() {
        return awardPic;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
