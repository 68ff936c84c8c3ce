/*
 * A reply listing vote items with one picture URL; getItemInfo returns the stored list reference,
 * which is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class VoteInfo extends CommonResult {

    private List<VoteItemDetailInfo> itemInfo;
    private String picUrl;

    public List<VoteItemDetailInfo> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<VoteItemDetailInfo> itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
