/*
 * Extends CommonResult with details of one dormitory service desk and its buildings: name, site,
 * hours, department, address, phone, two picture URLs, a property string and a list of
 * DormBuildItem entries. Every field is a string or list stored as given, with no validation or
 * defaults, so unset fields read back as null.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeResideDetailBean extends CommonResult {
    private static final long serialVersionUID = 1L;

    private String dormName;//住宿网名称
    private String dormSite;//住宿网站点
    private String dormHours;//工作时间
    private String dormPost;//岗位部门
    private String dormAddress;//办公地址
    private String dormTel;//员工住宿网联系电话
    private String dormPicUrl;//宿舍图片的url
    private String dormPicContentUrl;//二维内容的url
    /**
     * dormProperty is free text; no code here restricts it to a fixed set of apartment types.
     */
    private String dormProperty;//宿舍属性（公寓类型）
    /**
     * A null list and an empty list are both possible, since the setter stores whatever it
     * receives.
     */
    private List<DormBuildItem> list;//楼层/公寓 列表"

    public String getDormPicContentUrl() {
        return dormPicContentUrl;
    }

    public void setDormPicContentUrl(String dormPicContentUrl) {
        this.dormPicContentUrl = dormPicContentUrl;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public String getDormSite() {
        return dormSite;
    }

    public void setDormSite(String dormSite) {
        this.dormSite = dormSite;
    }

    public String getDormHours() {
        return dormHours;
    }

    public void setDormHours(String dormHours) {
        this.dormHours = dormHours;
    }

    public String getDormPost() {
        return dormPost;
    }

    public void setDormPost(String dormPost) {
        this.dormPost = dormPost;
    }

    public String getDormAddress() {
        return dormAddress;
    }

    public void setDormAddress(String dormAddress) {
        this.dormAddress = dormAddress;
    }

    public String getDormTel() {
        return dormTel;
    }

    public void setDormTel(String dormTel) {
        this.dormTel = dormTel;
    }

    /**
     * Returns the picture URL only; the content URL comes from getDormPicContentUrl.
     */
    public String getDormPicUrl() {
        return dormPicUrl;
    }

    public void setDormPicUrl(String dormPicUrl) {
        this.dormPicUrl = dormPicUrl;
    }

    public String getDormProperty() {
        return dormProperty;
    }

    public void setDormProperty(String dormProperty) {
        this.dormProperty = dormProperty;
    }

    public List<DormBuildItem> getList() {
        return list;
    }

    public void setList(List<DormBuildItem> list) {
        this.list = list;
    }

}
