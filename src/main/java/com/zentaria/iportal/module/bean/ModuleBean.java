/*
 * Holds the heading settings for one module: the title and sub title text, each colour kept as a
 * string, and a list of ModuleTitleBean entries. It is a plain Serializable value with one getter
 * and setter per field and no checks, so any field may be null.
 */
package com.zentaria.iportal.module.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ModuleBean implements Serializable{

    private String title;           //标题
    private String titleColor;      //标题颜色
    private String bgColor;         //背景颜色
    private String SubTitle;        //副标题
    private String SubTitleColor;   //副标题颜色
    private String SubTitleBgColor; //副标题背景颜色
    /**
     * Holds the entries under this module, and stays null when the JSON has no "List" key.
     */
    private List<ModuleTitleBean> beanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getSubTitleColor() {
        return SubTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        SubTitleColor = subTitleColor;
    }

    public String getSubTitleBgColor() {
        return SubTitleBgColor;
    }

    public void setSubTitleBgColor(String subTitleBgColor) {
        SubTitleBgColor = subTitleBgColor;
    }

    /**
     * Both accessors carry the same name, so the JSON key "List" is read into beanList and written
     * from it.
     */
    @JSONField(name = "List")
    public List<ModuleTitleBean> getBeanList() {
        return beanList;
    }

    @JSONField(name = "List")
    public void setBeanList(List<ModuleTitleBean> beanList) {
        this.beanList = beanList;
    }
}
