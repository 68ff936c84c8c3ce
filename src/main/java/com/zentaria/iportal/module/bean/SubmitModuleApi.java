/*
 * Pairs the URL used to fetch a form's data with the URL used to submit it, in a Serializable
 * holder with plain accessors and no validation.
 */
package com.zentaria.iportal.module.bean;

import java.io.Serializable;

/**
 * 获取、保存数据的api
 */

public class SubmitModuleApi implements Serializable {
    private String getUrl;
    private String submitUrl;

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
}
