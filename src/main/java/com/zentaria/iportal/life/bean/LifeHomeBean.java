/*
 * Extends CommonResult with a factory picture URL, a home entry page URL and a list of
 * LifeHomeItem entries; all three are stored as given.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeHomeBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private String factoryPic;//工厂图片url
    /**
     * The field and its accessors use the capitalised form homeURL, giving getHomeURL and
     * setHomeURL.
     */
    private String homeURL;//乐享家统一入口页面
    private List<LifeHomeItem> list;

    public String getFactoryPic() {
        return factoryPic;
    }

    public void setFactoryPic(String factoryPic) {
        this.factoryPic = factoryPic;
    }

    public String getHomeURL() {
        return homeURL;
    }

    public void setHomeURL(String homeURL) {
        this.homeURL = homeURL;
    }

    public List<LifeHomeItem> getList() {
        return list;
    }

    public void setList(List<LifeHomeItem> list) {
        this.list = list;
    }
}
