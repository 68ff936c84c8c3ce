/*
 * Describes a submit form as the server returns it. Beyond the inherited CommonResult fields, it
 * carries a key string, the URLs and function names for loading and submitting, and the form's
 * SubmitModuleItem entries. The class only holds values, and every accessor reads or writes its
 * field unchanged.
 */
package com.zentaria.iportal.module.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SubmitModuleResult extends CommonResult {
    private String encKey;
    private String getUrl;
    private String submitUrl;
    private String getFunc;
    private String submitFunc;

    /**
     * The annotation binds the JSON key "List" to this field, so the field can be renamed without
     * changing the key.
     */
    @JSONField(name = "List")
    private List<SubmitModuleItem> submitModuleItems;

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getGetUrl() {
        return getUrl;
    }

    public void setGetUrl(String getUrl) {
        this.getUrl = getUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getGetFunc() {
        return getFunc;
    }

    public void setGetFunc(String getFunc) {
        this.getFunc = getFunc;
    }

    public String getSubmitFunc() {
        return submitFunc;
    }

    public void setSubmitFunc(String submitFunc) {
        this.submitFunc = submitFunc;
    }

    public List<SubmitModuleItem> getSubmitModuleItems() {
        return submitModuleItems;
    }

    public void setSubmitModuleItems(List<SubmitModuleItem> submitModuleItems) {
        this.submitModuleItems = submitModuleItems;
    }
}
