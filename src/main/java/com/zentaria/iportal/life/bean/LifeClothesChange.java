/*
 * Extends CommonResult with the data for changing work clothes: a rule description text, a rule
 * page URL, the list of ClothChangeType options and the list of SiteItem places.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeClothesChange extends CommonResult {
    private static final long serialVersionUID = 1L;
    private String changeDesc;//换装规则描述
    private String changeUrl;//换装规则页面
    /**
     * Each list is kept by reference, so a caller that changes the list after setting it also
     * changes what this object returns.
     */
    private List<ClothChangeType> typeList;//换装工衣类型
    private List<SiteItem> siteList;//换装地点

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getChangeUrl() {
        return changeUrl;
    }

    public void setChangeUrl(String changeUrl) {
        this.changeUrl = changeUrl;
    }

    public List<ClothChangeType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ClothChangeType> typeList) {
        this.typeList = typeList;
    }

    public List<SiteItem> getSiteList() {
        return siteList;
    }

    public void setSiteList(List<SiteItem> siteList) {
        this.siteList = siteList;
    }
}
