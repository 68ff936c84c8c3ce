/*
 * Extends CommonResult with one score report: title, reporter, chuName, floor, a picture URL, a
 * part-one score and URL, and a list of TDKScoreDetailList entries. All values except the list are
 * Strings passed through unchanged.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class TDKScoreDetail extends CommonResult {

    private String chuName;
    private String floor;
    /**
     * The detail entries, stored by reference; null until set.
     */
    private List<TDKScoreDetailList> list;
    /**
     * partOneScore is text, not a number; summing or comparing scores needs parsing first.
     */
    private String partOneScore;
    private String partOneUrl;
    /**
     * picUrl and partOneUrl are stored as given, with no check or encoding.
     */
    private String picUrl;
    private String reportTitle;
    private String reporter;

    public String getChuName() {
        return chuName;
    }

    public void setChuName(String chuName) {
        this.chuName = chuName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public List<TDKScoreDetailList> getList() {
        return list;
    }

    public void setList(List<TDKScoreDetailList> list) {
        this.list = list;
    }

    public String getPartOneScore() {
        return partOneScore;
    }

    public void setPartOneScore(String partOneScore) {
        this.partOneScore = partOneScore;
    }

    public String getPartOneUrl() {
        return partOneUrl;
    }

    public void setPartOneUrl(String partOneUrl) {
        this.partOneUrl = partOneUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }
}
