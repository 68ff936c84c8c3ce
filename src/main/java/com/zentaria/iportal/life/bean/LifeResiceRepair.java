/*
 * Extends CommonResult with the dormitory repair page: page status, repair phone, rule page URL,
 * exception text and failure picture, plus the user's LifeTicketItem list.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeResiceRepair extends CommonResult {

    private static final long serialVersionUID = 1L;
    /**
     * pageStatus, exceptionDesc and picUrl mirror the same three fields in LifeClothesTake, each a
     * plain string with no fixed values in this class.
     */
    private String pageStatus;//页面状态
    private String telephone;//报修电话
    private String descUrl;//公寓修规则说明,
    private String exceptionDesc;//异常描述
    private String picUrl;//领取失败页面的图片url
    /**
     * The ticket list is independent of pageStatus; setting an error status does not clear or
     * replace it.
     */
    private List<LifeTicketItem> list;//我的工单

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public List<LifeTicketItem> getList() {
        return list;
    }

    public void setList(List<LifeTicketItem> list) {
        this.list = list;
    }
}
