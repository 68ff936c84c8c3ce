/*
 * Extends CommonResult with everything one work-clothes pickup page needs: a page status,
 * exception text and picture for the failure view, the applicant's name and number, the clothes
 * type, reference content and delivery period, plus three SizeItem lists for clothes size, height
 * and weight. All fields are plain strings or lists stored by reference, with no checks or
 * defaults, so the meaning of each value is set by whoever fills the object and unset fields read
 * back as null.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeClothesTake extends CommonResult {

    private static final long serialVersionUID = 1L;
    private String pageStatus;//页面状态title",
    private String exceptionDesc;//异常描述
    private String picUrl;//领取失败页面的图片url
    /**
     * Because "0" and null both mean no application, a reader must test for both cases, not just
     * one, before treating the value as an application made.
     */
    private String applyDesc;//申请描述 0或者null说明没申请，否则申请过
    private String clothType;//工衣类型
    private String empName;//申请人姓名
    private String empNo;//申请人的号码
    private String referPic;//工衣标准参考内容
    private String sendTime;//配发时段
    /**
     * The three size lists are independent; nothing here keeps their lengths or their order in
     * step with each other.
     */
    private List<SizeItem> clothSizeList;//领取工衣尺码列表
    private List<SizeItem> heightSizeList;//领取工衣信息尺码：身高
    private List<SizeItem> weightSizeList;//领取工衣信息尺码：体重

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getPageStatus() {
        return pageStatus;
    }

    public void setPageStatus(String pageStatus) {
        this.pageStatus = pageStatus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public String getClothType() {
        return clothType;
    }

    public void setClothType(String clothType) {
        this.clothType = clothType;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getReferPic() {
        return referPic;
    }

    public void setReferPic(String referPic) {
        this.referPic = referPic;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public List<SizeItem> getClothSizeList() {
        return clothSizeList;
    }

    public void setClothSizeList(List<SizeItem> clothSizeList) {
        this.clothSizeList = clothSizeList;
    }

    public List<SizeItem> getHeightSizeList() {
        return heightSizeList;
    }

    public void setHeightSizeList(List<SizeItem> heightSizeList) {
        this.heightSizeList = heightSizeList;
    }

    public List<SizeItem> getWeightSizeList() {
        return weightSizeList;
    }

    public void setWeightSizeList(List<SizeItem> weightSizeList) {
        this.weightSizeList = weightSizeList;
    }
}
