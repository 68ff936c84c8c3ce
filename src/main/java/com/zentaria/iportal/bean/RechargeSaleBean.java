/*
 * Extends CommonResult with an image, a URL and a list of RechargeSaleListBean offers, each field
 * set independently.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeSaleBean extends CommonResult {

    private String img;
    private List<RechargeSaleListBean> list;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the same list reference the setter received; null if never set, so check before
     * iterating.
     */
    public List<RechargeSaleListBean> getList() {
        return list;
    }

    public void setList(List<RechargeSaleListBean> list) {
        this.list = list;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
