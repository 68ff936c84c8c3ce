/*
 * Adds to CommonResult a picture string named headMianPic and a list of AtyTestItemBean entries,
 * both stored and returned by reference.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AtyTestBean extends CommonResult {

    private String headMianPic;
    private List<AtyTestItemBean> list;

    public String getHeadMianPic() {
        return headMianPic;
    }

    public void setHeadMianPic(String headMianPic) {
        this.headMianPic = headMianPic;
    }

    public List<AtyTestItemBean> getList() {
        return list;
    }

    public void setList(List<AtyTestItemBean> list) {
        this.list = list;
    }
}
