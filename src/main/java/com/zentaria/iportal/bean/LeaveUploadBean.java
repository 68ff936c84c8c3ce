package com.zentaria.iportal.bean;

import java.util.List;

/**
 * The leave forms that take attachments for a date range (the "r" field read with fastjson):
 * List holds the forms, List2 the hospitals to choose from, ImgCntCtrl the most photos one upload
 * takes, and Message1 to Message3 the hints shown with the form.
 */
public class LeaveUploadBean extends CommonResult {

    private String imgCntCtrl;
    private String message1;
    private String message2;
    private String message3;
    private List<LeaveUploadListBean> list;
    private List<LeaveUploadHospitalBean> list2;

    public String getImgCntCtrl() {
        return imgCntCtrl;
    }

    public void setImgCntCtrl(String imgCntCtrl) {
        this.imgCntCtrl = imgCntCtrl;
    }

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public String getMessage3() {
        return message3;
    }

    public void setMessage3(String message3) {
        this.message3 = message3;
    }

    public List<LeaveUploadListBean> getList() {
        return list;
    }

    public void setList(List<LeaveUploadListBean> list) {
        this.list = list;
    }

    public List<LeaveUploadHospitalBean> getList2() {
        return list2;
    }

    public void setList2(List<LeaveUploadHospitalBean> list2) {
        this.list2 = list2;
    }

}
