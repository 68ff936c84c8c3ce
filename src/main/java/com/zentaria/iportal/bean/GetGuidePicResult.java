/*
 * Adds one url String to CommonResult; it is null until set.
 */
package com.zentaria.iportal.bean;

public class GetGuidePicResult extends CommonResult {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
