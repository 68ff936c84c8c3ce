/*
 * Extends CommonResult with a String ImgCntCtrl and a list of LeaveWithPay entries; both are
 * stored and returned as given, so either may be null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * describe: GL - Leave 有薪假附件上傳內部都給你會使用的結果集
 */
public class PaidLeaveAttachementGL extends CommonResult {
    private String ImgCntCtrl;
    private List<LeaveWithPay> List;

    public String getImgCntCtrl() {
        return ImgCntCtrl;
    }

    public void setImgCntCtrl(String imgCntCtrl) {
        ImgCntCtrl = imgCntCtrl;
    }

    public List<LeaveWithPay> getList() {
        return List;
    }

    public void setList(List<LeaveWithPay> list) {
        List = list;
    }
}
