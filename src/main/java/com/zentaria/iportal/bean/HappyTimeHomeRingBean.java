/*
 * Adds a header picture string and a list of HappyTimeHomeRingItemBean entries to the inherited
 * CommonResult fields; both stay null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeHomeRingBean extends CommonResult {
    /**
     * The accessors keep this exact spelling, getHeadMianPic and setHeadMianPic, so any rename
     * must change all three together.
     */
    private String headMianPic;
    private List<HappyTimeHomeRingItemBean> list;

    public String getHeadMianPic() {
        return headMianPic;
    }

    public void setHeadMianPic(String headMianPic) {
        this.headMianPic = headMianPic;
    }

    public List<HappyTimeHomeRingItemBean> getList() {
        return list;
    }

    public void setList(List<HappyTimeHomeRingItemBean> list) {
        this.list = list;
    }
}
