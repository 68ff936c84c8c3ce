package com.zentaria.iportal.bean;

/**
 * One row of prize records, thirteen String fields covering the award and draw ids, the award
 * type, two URL-named fields, several date and time fields, a gift address, a picture field and
 * the prize's name, number and title. No field is parsed or checked, so dates and counts stay in
 * whatever text form they were set.
 */
public class LuckyTurntablePrizeRecordsItem {

    private String awardId;
    private String awardType;
    private String ctPicUrl;
    private String ctViewUrl;
    private String date;
    private String drawId;
    /**
     * The field named getGiftTime yields an accessor named getGetGiftTime, while giftTime below
     * has its own getGiftTime; the two are separate values and their similar names are easy to mix
     * up.
     */
    private String getGiftTime;
    private String giftAddress;
    private String giftTime;
    private String pic02;
    private String prizeName;
    private String prizeNum;
    private String prizeTitle;

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public String getAwardType() {
        return awardType;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public String getCtPicUrl() {
        return ctPicUrl;
    }

    public void setCtPicUrl(String ctPicUrl) {
        this.ctPicUrl = ctPicUrl;
    }

    public String getCtViewUrl() {
        return ctViewUrl;
    }

    public void setCtViewUrl(String ctViewUrl) {
        this.ctViewUrl = ctViewUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    /**
     * Reads the getGiftTime field, not giftTime; the getGiftTime() method further down returns the
     * other one.
     */
    public String getGetGiftTime() {
        return getGiftTime;
    }

    public void setGetGiftTime(String getGiftTime) {
        this.getGiftTime = getGiftTime;
    }

    public String getGiftAddress() {
        return giftAddress;
    }

    public void setGiftAddress(String giftAddress) {
        this.giftAddress = giftAddress;
    }

    public String getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(String giftTime) {
        this.giftTime = giftTime;
    }

    public String getPic02() {
        return pic02;
    }

    public void setPic02(String pic02) {
        this.pic02 = pic02;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(String prizeNum) {
        this.prizeNum = prizeNum;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }
}
