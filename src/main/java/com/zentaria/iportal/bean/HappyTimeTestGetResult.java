/*
 * Result of a finished test: the result detail and report text, the user number, a serverIp and
 * the list of score bands from HappyTiemStandardList, on top of CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeTestGetResult extends CommonResult {

    /**
     * Each band pairs minScore and maxScore with a result text; nothing here checks that the bands
     * are ordered or do not overlap.
     */
    private List<HappyTiemStandardList> happyTiemStandardList;
    private String resDetail;
    private String resReport;
    private String serverIp;
    private String userNo;

    public List<HappyTiemStandardList> getHappyTiemStandardList() {
        return happyTiemStandardList;
    }

    public void setHappyTiemStandardList(List<HappyTiemStandardList> happyTiemStandardList) {
        this.happyTiemStandardList = happyTiemStandardList;
    }

    public String getResDetail() {
        return resDetail;
    }

    public void setResDetail(String resDetail) {
        this.resDetail = resDetail;
    }

    public String getResReport() {
        return resReport;
    }

    public void setResReport(String resReport) {
        this.resReport = resReport;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
